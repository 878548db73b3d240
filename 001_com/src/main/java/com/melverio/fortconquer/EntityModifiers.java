/*
 * Builds AndEngine entity modifiers (tints, camera moves, scales, fades, timed steps, delayed
 * calls) and either registers each one on its entity at once or queues it while a per-thread scope
 * is open. beginModifierScope puts a fresh list and a scope entity into thread-local slots. While
 * a scope is open, each builder wraps its modifier together with its target entity and appends it
 * to that list. endSequence turns the list into one SequenceModifier on the scope entity and
 * clears both slots, so calls must run begin, build, end on a single thread.
 */
package com.melverio.fortconquer;

import android.util.FloatMath;

import com.melverio.andplugin.modifier.AnimationModifier;
import com.melverio.andplugin.modifier.CameraMoveModifier;
import com.melverio.andplugin.modifier.DelayModifier;
import com.melverio.andplugin.modifier.Easing;
import com.melverio.andplugin.modifier.TintModifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;

public class EntityModifiers {

	/**
	 * Steps collected on the current thread since beginModifierScope; null outside a scope, which
	 * is why addScopedModifier is only reached after isScopeActive returns true.
	 */
	private static ThreadLocal<List<IEntityModifier>> modifierLists = new ThreadLocal<List<IEntityModifier>>();
	/**
	 * Entity the finished sequence is registered on; a non-null value is what marks a scope as
	 * open on this thread.
	 */
	private static ThreadLocal<IEntity> currentEntities = new ThreadLocal<IEntity>();
	public static Timer timer = new Timer();

	/**
	 * Closes the scope. The steps collected since beginModifierScope are wrapped into one
	 * sequence, registered on the scope's entity, and the scope is cleared. It must follow
	 * beginModifierScope on the same thread, or there is no entity to register on.
	 */
	public static IEntityModifier endSequence() {
		SequenceModifier sequence = new SequenceModifier(modifierLists.get());
		currentEntities.get().registerEntityModifier(sequence);
		endModifierScope();
		return sequence;
	}

	public static IEntityModifier tintEntity(IEntity entity, float r, float g, float b){
		TintModifier tintMod = new TintModifier(r, g, b);
		if (isScopeActive()) {
			addScopedModifier(entity, tintMod);
		}else{
			entity.registerEntityModifier(tintMod);
		}
		return tintMod;
	}


	
	public static IEntityModifier moveEntityWithSpeed(IEntity ent, float startX, float startY, float endX, float endY, float speed){
		// The duration is the straight-line distance divided by speed: from (0,0) to (300,400) at
		// speed 100 the distance is 500, giving 5. The start point feeds only this duration; the
		// modifier itself receives the camera and the end point.
		CameraMoveModifier move = new CameraMoveModifier(FloatMath.sqrt((float) (Math.pow(endX - startX,2) + Math.pow(endY - startY, 2))) / speed, ActivityAccess.getInstance().getCamera(), endX, endY);
		if (isScopeActive()) {
			addScopedModifier(ent, move);
		}else{
			ent.registerEntityModifier(move);
		}
		return move;
	}
	
	/**
	 * Starting from the camera's current center makes the duration match how far the camera is
	 * from the target at the moment of the call.
	 */
	public static IEntityModifier moveEntityFromCameraCenter(IEntity ent, float endX, float endY, float speed){
		Camera camera = ActivityAccess.getInstance().getCamera();
		return moveEntityWithSpeed(ent, camera.getCenterX(), camera.getCenterY(), endX, endY, speed);
	}

	public static IEntityModifier scaleEntity(IEntity ent, float endX, float endY, int duration){
		// The duration arrives in milliseconds and becomes seconds, so 500 gives 0.5. The start
		// scale is read now, so inside a scope it is the scale from before any earlier queued step
		// has run.
		ScaleModifier scale = new ScaleModifier(duration / 1000f, ent.getScaleX(), endX, ent.getScaleY(), endY);
		if (isScopeActive()) {
			addScopedModifier(ent, scale);
		}else{
			ent.registerEntityModifier(scale);
		}
		return scale;
	}



	public static IEntityModifier fadeEntity(IEntity ent, float endAlpha, int duration){
		// As in scaleEntity, the start alpha is captured when this is called, not when the step
		// begins.
		AlphaModifier fade = new AlphaModifier(duration / 1000f, ent.getAlpha(), endAlpha);
		if (isScopeActive()) {
			addScopedModifier(ent, fade);
		}else{
			ent.registerEntityModifier(fade);
		}
		return fade;
	}

	/**
	 * A plain timed step: animateEntity with the default easing and the shared no-op callbacks.
	 */
	public static IEntityModifier waitEntity(IEntity ent, int time){
		return animateEntity(ent, time, EaseFunctions.DEFAULT);
	}

	public static IEntityModifier animateEntity(IEntity ent, int time, Easing easing){
		AnimationModifier modifier = new AnimationModifier(time / 1000f, easing, NoOpCallbacks.DEFAULT);
		if (isScopeActive()) {
			addScopedModifier(ent, modifier);
		}else{
			ent.registerEntityModifier(modifier);
		}
		return modifier;
	}
	
	public static IEntityModifier animateEntityThen(IEntity ent, int time, Easing easing, Runnable endAction){
		// Same as animateEntity, except endAction is handed to the modifier in place of the no-op
		// callbacks.
		AnimationModifier modifier = new AnimationModifier(time / 1000f, easing, endAction);
		if (isScopeActive()) {
			addScopedModifier(ent, modifier);
		}else{
			ent.registerEntityModifier(modifier);
		}
		return modifier;
	}

	public static IEntityModifier invokeEntityMethod(IEntity ent, Class clazz, Object inst, String name, Class[] paraTypes, Object[] paraValues, int delay){
		// The reflective call is packaged as a Runnable and scheduled through runEntityDelayed, so
		// inside a scope it queues like any other step.
		MethodInvokeModifier invoker = new MethodInvokeModifier(clazz, inst, name, paraTypes, paraValues);
		return runEntityDelayed(ent, invoker, delay);
	}	

	public static IEntityModifier runEntityDelayed(IEntity ent, Runnable run, int delay){
		DelayModifier modifier = new DelayModifier(delay / 1000f, run);
		if (isScopeActive()) {
			addScopedModifier(ent, modifier);
		}else{
			ent.registerEntityModifier(modifier);
		}
		return modifier;
	}	
	
	/**
	 * Overwrites any list and entity already set on this thread, so an unfinished scope is dropped
	 * rather than nested.
	 */
	public static void beginModifierScope(IEntity ent) {
		List<IEntityModifier> modifierList = new ArrayList<IEntityModifier>();
		modifierLists.set(modifierList);
		currentEntities.set(ent);
	}

	private static void addScopedModifier(IEntity ent, IEntityModifier modifier){
		// Wrapping keeps each step tied to its own target entity, because endSequence registers
		// the whole sequence only on the scope entity.
		IEntityModifier scopedModifier = new ScopedModifier(ent, modifier);
		scopedModifier.setRemoveWhenFinished(true);
		modifierLists.get().add(scopedModifier);
	}

	public static void endModifierScope() {		
		modifierLists.set(null);
		currentEntities.set(null);
	}



	private static boolean isScopeActive() {
		//Active if we have entities
		return currentEntities.get() != null;
	}



}
