package com.gx.tjyc.base;

import android.os.Handler;
import android.os.Message;

import java.util.Vector;

/**
 * A special {@link Handler} class which can be paused and resumed.
 * If used in RxJava then this Handler must be used on scheduler
 * {@link com.gx.tjyc.threading.HandlerScheduler#from(PausableHandler)}
 */

public abstract class PausableHandler extends Handler {

    private boolean paused;
    /**
     * Messages are copied here while paused and re-sent by resume in arrival order.
     */
    final Vector<Message> pendingMessages = new Vector<Message>();

    /**
     * Check if handler should queue given message while it is paused.
     * Decided to be true by default, subclass should override this method
     * if their handler is to be suspended for a short time.
     *
     * @param msg message to be queued.
     * @return true if the message should be queued, false to discard the message
     */
    protected boolean shouldQueue(Message msg) {
        return true;
    }

    /**
     * Resume the handler, any pending messages will be handled (sendMessage)
     */
    public final void resume() {
        paused = false;
        // go through queued messages. For each message we re-send them
        // through the main handleMessage method
        while (pendingMessages.size() > 0) {
            Message msg = pendingMessages.elementAt(0);
            pendingMessages.removeElementAt(0);
            // Re-sent messages are delivered with no delay, so their original delivery times are
            // lost.
            sendMessage(msg);  // trigger actual handling
        }
    }

    /**
     * Pause the handler, pending messages will be queued until {@link #resume()}
     */
    public final void pause() {
        paused = true;
    }

    /**
     * Handles a message that is neither queued nor a posted Runnable.
     */
    protected abstract void processMessage(Message msg);


    @Override
    public final void handleMessage(Message msg) {
        // While paused, scheduled actions are queued too, so Rx work on this handler also stops
        // until resume.
        if (paused) {
            if (shouldQueue(msg)) {
                // copy the message and save if paused. Message may be
                // pooled - we want our own copy.
                Message copy = new Message();
                copy.copyFrom(msg);
                pendingMessages.add(copy);
            }
        } else if (msg.what == Integer.MAX_VALUE && msg.obj instanceof Runnable) {
            ((Runnable) msg.obj).run();
        } else if (msg.what == Integer.MAX_VALUE - 1 && msg.obj instanceof Runnable) {
            ((Runnable) msg.obj).run();
        } else {
            processMessage(msg);
        }
    }
}
