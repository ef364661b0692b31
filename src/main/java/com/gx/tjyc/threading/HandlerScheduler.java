/*
 * An RxJava scheduler that runs each action by sending a handler message whose what is
 * Integer.MAX_VALUE and whose obj is the action. PausableHandler.handleMessage runs such messages
 * as Runnables. While the handler is paused it queues or drops them, as shouldQueue decides, and
 * resume sends the queued ones again. Each worker tracks its actions in a CompositeSubscription,
 * and unsubscribing an action removes its still-pending message.
 */
package com.gx.tjyc.threading;

import android.os.Handler;
import android.os.Message;

import com.gx.tjyc.base.PausableHandler;

import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.Subscription;
import rx.android.plugins.RxAndroidPlugins;
import rx.functions.Action0;
import rx.internal.schedulers.ScheduledAction;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;

/**
 * Scheduler that posts its actions as messages to a {@link PausableHandler}.
 */
public final class HandlerScheduler extends Scheduler {
    private final PausableHandler handler;
    HandlerScheduler(PausableHandler handler) {
        this.handler = handler;
    }
    /**
     * Rejects a null handler up front instead of failing later when an action is scheduled.
     */
    public static HandlerScheduler from(PausableHandler handler){
        if(handler == null) {
            throw new NullPointerException("handler == null");
        }
        return new HandlerScheduler(handler);
    }

    @Override
    public Worker createWorker() {
        return new HandlerWorker(handler);
    }

    /**
     * A new worker is made for each createWorker call, and every worker posts to the same handler.
     */
    static class HandlerWorker extends Worker{
        private final CompositeSubscription subscriptions = new CompositeSubscription();
        private final Handler handler;
        HandlerWorker(Handler handler){
            this.handler = handler;
        }

        @Override
        public boolean isUnsubscribed() {
            return subscriptions.isUnsubscribed();
        }

        @Override
        public Subscription schedule(Action0 action) {
            return schedule(action,0,TimeUnit.MILLISECONDS);
        }

        @Override
        public Subscription schedule(Action0 action, long delayTime, TimeUnit unit) {
            // Once the worker is unsubscribed, nothing is posted and an already-unsubscribed
            // subscription is returned.
            if(subscriptions.isUnsubscribed()){
                // don't schedule, we are unsubscribed
                return Subscriptions.unsubscribed();
            }
            action = RxAndroidPlugins.getInstance().getSchedulersHook().onSchedule(action);
            final ScheduledAction scheduledAction = new ScheduledAction(action);
            // Linking the action to the worker's set removes it from that set when it finishes or
            // is unsubscribed.
            scheduledAction.addParent(subscriptions);

            subscriptions.add(scheduledAction);
            // This what value is the one PausableHandler runs as a Runnable.
            Message message = handler.obtainMessage(Integer.MAX_VALUE);
            message.obj = scheduledAction;
            // The delay is converted to milliseconds; for example, 2 seconds gives 2000.
            handler.sendMessageDelayed(message, unit.toMillis(delayTime));
            scheduledAction.add(Subscriptions.create(new Action0() {
                @Override
                public void call() {
                    // Matching on the action object removes only this action's message and leaves
                    // the others queued.
                    handler.removeMessages(Integer.MAX_VALUE,scheduledAction);
                }
            }));
            return scheduledAction;
        }

        @Override
        public void unsubscribe() {
            subscriptions.unsubscribe();
        }
    }
}
