package com.melverio.fortconquer.util;

import com.melverio.fortconquer.ActivityAccess;
import com.melverio.fortconquer.scene.Layer;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * A number drawn with digit tiles from a 10×1 strip image (tile n shows digit n), up to maxDigits
 * digits. Left-aligned numbers start at x; the others end at x + maxDigits digit widths.
 */
public class NumberDisplay extends Entity
{
    private final TiledSprite[] digits;
    private final boolean leftAligned;
    private final float digitWidth;

    public NumberDisplay(float x, float y, BitmapTextureAtlas texture, String asset, int maxDigits, boolean leftAligned)
    {
        super(x, y);
        this.leftAligned = leftAligned;
        TiledTextureRegion strip = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(texture,
                ActivityAccess.getActivity(), asset, 0, 0, 10, 1);
        digitWidth = strip.getTileWidth();
        digits = new TiledSprite[maxDigits];
        for (int i = 0; i < maxDigits; i++)
        {
            digits[i] = new TiledSprite(0.0F, 0.0F, strip);
            attachChild(digits[i]);
        }
    }

    public void setValue(int value)
    {
        String text = String.valueOf(value);
        int shown = Math.min(text.length(), digits.length);
        float start = leftAligned ? 0.0F : (digits.length - shown) * digitWidth;
        for (int i = 0; i < digits.length; i++)
        {
            digits[i].setVisible(i < shown);
            if (i < shown)
            {
                // The lowest digits are kept when the number is longer than the display.
                digits[i].setCurrentTileIndex(text.charAt(text.length() - shown + i) - '0');
                digits[i].setPosition(start + i * digitWidth, 0.0F);
            }
        }
    }

    public void attachTo(Layer layer)
    {
        layer.attachChild(this);
    }
}
