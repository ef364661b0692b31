/*
 * Login payload for Gson. Each constructor property maps to the JSON key named in its
 * SerializedName. appType alone is mutable and optional, and defaults to null.
 */
package com.syvonix.finochat.modules.login.model

import com.google.gson.annotations.SerializedName

class LoginRequest(@SerializedName("loginType")
                   val loginType: String,
                   @SerializedName("userId")
                   val userId: String,
                   @SerializedName("password")
                   val password: String,
                   @SerializedName("token")
                   val token: String,
                   @SerializedName("appType")
                   var appType: String?= null)
