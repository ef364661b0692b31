/*
 * Declares the Retrofit endpoints that ApiClient turns into an implementation; each path is
 * relative, so it resolves under the base built from apiURL and apiPrefix. Every call returns an
 * RxJava Observable through the RxJava2 call adapter, so no request is sent until it is subscribed
 * to, and responses are converted with Gson. Path values fill the braces, query values become the
 * key and q parameters, and Body objects such as InputtingRequest go out as JSON.
 */
package com.syvonix.finochat.network;

import com.syvonix.finochat.model.contact.AcceptInvitation;
import com.syvonix.finochat.model.contact.RejectInvitation;
import com.syvonix.finochat.model.contact.RoomId;
import com.syvonix.finochat.model.contact.SendInvitation;
import com.syvonix.finochat.model.contact.branch.Branches;
import com.syvonix.finochat.model.contact.branch.BranchesList;
import com.syvonix.finochat.model.db.Friend;
import com.syvonix.finochat.model.db.Stock;
import com.syvonix.finochat.modules.contact.relationship.adding.item.FriendSearchResult;
import com.syvonix.finochat.modules.contact.relationship.profile.model.ContactProfile;
import com.syvonix.finochat.modules.room.chat.model.InputtingRequest;
import com.syvonix.finochat.modules.room.chat.model.InputtingResponse;

import sj.keyboard.modelues.knowledge.models.SearcherResult;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The chat SDK's HTTP endpoints, under FinoChatOptions' apiURL and apiPrefix.
 */
public interface ChatApi {

    /** Every stock that $-mentions in messages can name. */
    @GET("stocks")
    Observable<List<Stock>> getStocks();

    /** The user's friends (bots included). */
    @GET("contacts/{fcid}/friends")
    Observable<List<Friend>> getFriends(@Path("fcid") String fcid);

    /** The companies and branches the user belongs to. */
    @GET("contacts/{fcid}/organizations")
    Observable<Branches> getOrganizations(@Path("fcid") String fcid);

    /** An organization's sub-branches and users. */
    @GET("organizations/{id}/branches")
    Observable<BranchesList> getBranches(@Path("id") int id);

    /**
     * The profile of one contact, by the same fcid path value that the friends and organizations
     * calls take.
     */
    @GET("contacts/{fcid}/profile")
    Observable<ContactProfile> getContactProfile(@Path("fcid") String fcid);

    /** Users whose name or id contains the key. */
    @GET("contacts/search")
    Observable<List<FriendSearchResult>> searchUsers(@Query("key") String key);

    /** Asks toFcid to be a friend: a direct chat room that toFcid is invited to. */
    @POST("contacts/invitations")
    Observable<RoomId> sendInvitation(@Body SendInvitation invitation);

    /** The invited user joins the room and the two become friends. */
    @POST("contacts/invitations/accept")
    Observable<RoomId> acceptInvitation(@Body AcceptInvitation invitation);

    /** The invited user leaves the room. */
    @POST("contacts/invitations/reject")
    Observable<RoomId> rejectInvitation(@Body RejectInvitation invitation);

    /** The knowledge base's answers to a query typed in a room. */
    @GET("knowledge/search")
    Observable<SearcherResult> searchAnswers(@Query("q") String query);

    /** The preview of what is being typed (a link). */
    @POST("inputting")
    Observable<InputtingResponse> inputting(@Body InputtingRequest request);
}
