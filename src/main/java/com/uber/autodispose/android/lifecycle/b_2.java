/*
 * Gives AutoDispose a scope tied to an Android Lifecycle. The Lifecycle's events are wrapped in a
 * LifecycleEventsObservable, and a CorrespondingEventsFunction maps the event current at binding
 * time to the event that ends the scope. For example, ON_RESUME maps to ON_PAUSE, so work bound
 * while resumed is disposed on pause. requestScope hands this object to LifecycleScopes, which
 * reads peekLifecycle, correspondingEvents and lifecycle together.
 */
package com.uber.autodispose.android.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.uber.autodispose.lifecycle.LifecycleEndedException;
import com.uber.autodispose.lifecycle.CorrespondingEventsFunction;
import com.uber.autodispose.lifecycle.LifecycleScopeProvider;
import com.uber.autodispose.lifecycle.LifecycleScopes;

import io.reactivex.Observable;

public final class b_2 implements LifecycleScopeProvider<Lifecycle.Event> {
   // Maps each lifecycle event to the event that ends its scope.
   private static final CorrespondingEventsFunction<Lifecycle.Event> DEFAULT_CORRESPONDING_EVENTS = (event) -> {
      // ON_DESTROY and ON_ANY have no later end event, so binding after them throws
      // LifecycleEndedException.
      switch(event) {
      case ON_CREATE:
         return Lifecycle.Event.ON_DESTROY;
      case ON_START:
         return Lifecycle.Event.ON_STOP;
      case ON_RESUME:
         return Lifecycle.Event.ON_PAUSE;
      case ON_PAUSE:
         return Lifecycle.Event.ON_STOP;
      case ON_STOP:
         return Lifecycle.Event.ON_DESTROY;
      default:
         throw new LifecycleEndedException("Lifecycle has ended! Last event was " + event);
      }
   };
   private final LifecycleEventsObservable lifecycleEvents;
   private final CorrespondingEventsFunction<Lifecycle.Event> correspondingEvents;

   /**
    * Private; instances come only from the static from(...) factories.
    */
   private b_2(Lifecycle lifecycle, CorrespondingEventsFunction<Lifecycle.Event> correspondingEvents) {
      // One event source per instance, created over the given Lifecycle and shared by
      // peekLifecycle and lifecycle().
      this.lifecycleEvents = new LifecycleEventsObservable(lifecycle);
      this.correspondingEvents = correspondingEvents;
   }

   /**
    * Uses the default event mapping DEFAULT_CORRESPONDING_EVENTS.
    */
   public static b_2 from(Lifecycle lifecycle) {
      return from(lifecycle, DEFAULT_CORRESPONDING_EVENTS);
   }

   public static b_2 from(Lifecycle lifecycle, CorrespondingEventsFunction<Lifecycle.Event> correspondingEvents) {
       return new b_2(lifecycle, correspondingEvents);
   }

   public static b_2 from(LifecycleOwner owner) {
      // Shortcut for any LifecycleOwner such as an activity or fragment; it uses the default
      // mapping.
      return from(owner.getLifecycle());
   }

   @Override
   public Lifecycle.Event peekLifecycle() {
      // Backfilling first makes getValue reflect the Lifecycle's current state even when nothing
      // has subscribed yet.
      this.lifecycleEvents.backfillEvents();
      return this.lifecycleEvents.getValue();
   }

   @Override
   public CorrespondingEventsFunction<Lifecycle.Event> correspondingEvents() {
      return this.correspondingEvents;
   }

   @Override
   public Observable<Lifecycle.Event> lifecycle() {
      return this.lifecycleEvents;
   }

   @Override
   public io.reactivex.CompletableSource requestScope() {
      // The scope completes when lifecycle() emits the end event that correspondingEvents gives
      // for the event from peekLifecycle.
      return LifecycleScopes.resolveScopeFromLifecycle(this);
   }
}
