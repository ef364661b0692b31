/*
 * Contract for the component that builds, stores and looks up matrix sessions.
 * ServiceLocator.sessionManager returns its implementation, EventStreamService finds a session for
 * each user id through it, and AppConfig reads its context to place the avatar folder.
 */
package com.syvonix.finochat.business.services;

import android.content.Context;

import com.syvonix.finochat.sdk.FinoCallBack;

import java.util.ArrayList;

import org.matrix.androidsdk.HomeServerConnectionConfig;
import org.matrix.androidsdk.MXSession;
import org.matrix.androidsdk.db.MXLatestChatMessageCache;
import org.matrix.androidsdk.db.MXMediasCache;

/**
 * The SDK's sessions: initSession checks the licence and opens the stored sessions, startSession
 * opens them after a login.
 */
public interface SessionManager {

    Context getContext();

    MXSession createSession(HomeServerConnectionConfig config);

    void initSession(Context context, FinoCallBack callback);

    void startSession(FinoCallBack callback);

    void addSession(MXSession session);

    MXSession getCurrentSession();

    void reloadSessions();

    /**
     * EventStreamService treats a null return as no session for that user id and skips the id.
     */
    MXSession getSessionByUserId(String userId);

    boolean isSessionReady();

    Context getAppContext();

    MXMediasCache getMediasCache2();

    MXLatestChatMessageCache getLatestChatMessageCache2();

    ArrayList<MXSession> getSessions();
}
