package com.syvonix.finochat.network;

import com.syvonix.finochat.model.db.Stock;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.GET;

/**
 * The chat SDK's HTTP endpoints, under FinoChatOptions' apiURL and apiPrefix.
 */
public interface ChatApi {

    /** Every stock that $-mentions in messages can name. */
    @GET("stocks")
    Observable<List<Stock>> getStocks();
}
