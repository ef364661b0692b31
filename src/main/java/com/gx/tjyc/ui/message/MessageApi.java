/*
 * Declares the Retrofit GET endpoints for messages, each returning an RxJava Observable. They mark
 * all messages or one message as read, fetch a page of messages optionally filtered by read state,
 * and fetch one message's details from either the base message path or the run server path. The
 * nested wrappers map the "data" field of each JSON reply into the matching bean and ignore
 * unknown keys.
 */
package com.gx.tjyc.ui.message;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.gx.tjyc.api.BaseModel;
import com.gx.tjyc.api.PhpBaseModel;
import com.gx.tjyc.ui.message.bean.Message;
import com.gx.tjyc.ui.message.bean.MessageDetail;
import com.gx.tjyc.ui.message.bean.RunServer;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface MessageApi {

    @GET("/a/yc/base/message/allRead")
    Observable<BaseModel> markAllRead();

    @GET("/a/yc/base/message/list")
    Observable<MessageListModel> getMessageList(@Query("pageNum") int pageNum);

    /**
     * Uses the same path as getMessageList with an added isRead query parameter.
     */
    @GET("/a/yc/base/message/list")
    Observable<MessageListModel> getMessageListByRead(@Query("pageNum") int pageNum,@Query("isRead") int isRead);

    @GET("/runserver/notify/app_get_message_info")
    Observable<RunServerMsgDetialModel> getRunServerMessage(@Query("msg_id") long messageId);

    @GET("/a/yc/base/message/msgInfo")
    Observable<MessageDetialModel> getMessageDetail(@Query("id") long messageId,@Query("srcType") int srcType);

    /**
     * srcType is a String here but an int in getMessageDetail; both are sent as plain query
     * values.
     */
    @GET("/a/yc/base/message/isRead")
    Observable<BaseModel> markMessageRead(@Query("id") long message, @Query("srcType") String srcType);

    @JsonIgnoreProperties(ignoreUnknown = true)
    class MessageListModel extends BaseModel {
        private Message.Data data;

        public Message.Data getData() {
            return data;
        }

        public void setData(Message.Data data) {
            this.data = data;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    class MessageDetialModel extends BaseModel {

        private MessageDetail data;

        public MessageDetail getData() {
            return data;
        }

        public void setData(MessageDetail data) {
            this.data = data;
        }
    }

    /**
     * Unlike the other two wrappers, this one extends PhpBaseModel; its data field maps to
     * RunServer.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class RunServerMsgDetialModel extends PhpBaseModel{

        private RunServer data;

        public RunServer getData() {
            return data;
        }

        public void setData(RunServer data) {
            this.data = data;
        }
    }
}
