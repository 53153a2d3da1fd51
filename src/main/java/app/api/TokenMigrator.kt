/*
 * Keeps three token sets (api, chat as "bot", coach) in ContentPreference, each stored as a token
 * string, a refresh string and an expiry long under its own three keys. migrateTokens runs
 * blocking network calls that send the old chat and api tokens, but only for sets with no stored
 * expiry, then saves the returned details and logs an analytics event for each outcome. saveTokens
 * writes whichever sets a server response carries. The getters map a token key to its type name
 * and companion keys to read a set back.
 */
package app.api

import android.os.Bundle
import base.wysa.db.ContentPreference
import base.wysa.db.ContentPreference.PreferenceKey
import bot.touchkin.application.AnalyticsUtils
import bot.touchkin.application.ChatApplication
import bot.touchkin.model.TokenModel
import java.io.IOException
import retrofit2.Response

object TokenMigrator {

    /**
     * Exchanges stored chat and API tokens that have no expiry yet for new token details.
     */
    @Throws(IOException::class)
    @Synchronized
    fun migrateTokens() {
        // Reused for both requests, so it holds only the latest one.
        var response: Response<TokenModel?>

        // A stored chat expiry marks this set as already migrated, so the request is skipped.
        if (!ContentPreference.getInstance().hasValue(PreferenceKey.CHAT_TOKEN_EXPIRY)) {
            val apiServices = ApiClient.getInstance().apiServices
            // The old token is sent with an empty refresh string, the type name "bot" and 1L in
            // the expiry field.
            val tokenDetails = TokenModel.TokenDetails(
                ContentPreference.getInstance().getString(PreferenceKey.CHAT_TOKEN),
                "",
                "bot",
                1L
            )

            // execute() blocks the calling thread, and an IOException leaves the method at once,
            // so the api branch and any event are skipped.
            response = apiServices.migrateToken(tokenDetails).execute()

            if (response.code() == 200 && response.body()?.chatTokenDetails != null) {
                // A body without chatTokenDetails counts as a failure, so stored values are kept.
                saveTokenDetails(
                    PreferenceKey.CHAT_TOKEN,
                    PreferenceKey.REFRESH_TOKEN_CHAT,
                    PreferenceKey.CHAT_TOKEN_EXPIRY,
                    response.body()?.chatTokenDetails
                )
                reportMigrationSuccess("bot")
            } else {
                // Also reached on a 200 response whose body lacks chat details, with the status
                // message as the error.
                reportMigrationFailure("bot", response.message())
            }
        }

        // Runs whatever the chat result was, since each set is checked on its own.
        if (!ContentPreference.getInstance().hasValue(PreferenceKey.API_TOKEN_EXPIRY)) {
            val apiServices = ApiClient.getInstance().apiServices
            val tokenDetails = TokenModel.TokenDetails(
                ContentPreference.getInstance().getString(PreferenceKey.TOKEN),
                "",
                "api",
                1L
            )

            response = apiServices.migrateToken(tokenDetails).execute()

            if (response.code() == 200 && response.body()?.apiTokenDetails != null) {
                saveTokenDetails(
                    PreferenceKey.TOKEN,
                    PreferenceKey.REFRESH_TOKEN_API,
                    PreferenceKey.API_TOKEN_EXPIRY,
                    response.body()?.apiTokenDetails
                )
                reportMigrationSuccess("api")
            } else {
                reportMigrationFailure("api", response.message())
            }
        }
    }

    /**
     * A set that is absent from the response keeps its stored values, because only non-null sets
     * are written.
     */
    fun saveTokens(tokens: TokenModel) {
        tokens.apiTokenDetails?.let {
            saveTokenDetails(
                PreferenceKey.TOKEN,
                PreferenceKey.REFRESH_TOKEN_API,
                PreferenceKey.API_TOKEN_EXPIRY,
                it
            )
        }

        tokens.chatTokenDetails?.let {
            saveTokenDetails(
                PreferenceKey.CHAT_TOKEN,
                PreferenceKey.REFRESH_TOKEN_CHAT,
                PreferenceKey.CHAT_TOKEN_EXPIRY,
                it
            )
        }

        tokens.coachTokenDetails?.let {
            saveTokenDetails(
                PreferenceKey.COACH_TOKEN,
                PreferenceKey.REFRESH_TOKEN_COACH,
                PreferenceKey.COACH_TOKEN_EXPIRY,
                it
            )
        }
    }

    /**
     * Writes all three values with no checks, passing null details or fields on as they are.
     */
    private fun saveTokenDetails(
        token: PreferenceKey,
        refresh: PreferenceKey,
        expiry: PreferenceKey,
        details: TokenModel.TokenDetails?
    ) {
        val contentPreference = ContentPreference.getInstance()
        contentPreference.putString(token, details?.token)
        contentPreference.putString(refresh, details?.refreshToken)
        contentPreference.putLong(expiry, details?.expiresIn)
    }

    /**
     * Only the three token keys resolve, and any other key gives null; for example, CHAT_TOKEN
     * reads REFRESH_TOKEN_CHAT and CHAT_TOKEN_EXPIRY with type "bot".
     */
    fun getTokenDetails(pref: PreferenceKey): TokenModel.TokenDetails? = when (pref) {
        PreferenceKey.CHAT_TOKEN ->
            readTokenDetails(
                "bot",
                PreferenceKey.CHAT_TOKEN,
                PreferenceKey.REFRESH_TOKEN_CHAT,
                PreferenceKey.CHAT_TOKEN_EXPIRY
            )
        PreferenceKey.COACH_TOKEN ->
            readTokenDetails(
                "coach",
                PreferenceKey.COACH_TOKEN,
                PreferenceKey.REFRESH_TOKEN_COACH,
                PreferenceKey.COACH_TOKEN_EXPIRY
            )
        PreferenceKey.TOKEN ->
            readTokenDetails(
                "api",
                PreferenceKey.TOKEN,
                PreferenceKey.REFRESH_TOKEN_API,
                PreferenceKey.API_TOKEN_EXPIRY
            )
        else -> null
    }

    /**
     * Unlike getTokenDetails, any key other than TOKEN or COACH_TOKEN yields "bot" rather than
     * null.
     */
    fun getTokenTypeName(pref: PreferenceKey): String = when (pref) {
        PreferenceKey.TOKEN -> "api"
        PreferenceKey.COACH_TOKEN -> "coach"
        else -> "bot"
    }

    /**
     * The !! throws a NullPointerException if getString returns null for either the token or the
     * refresh key.
     */
    private fun readTokenDetails(
        typeName: String,
        token: PreferenceKey,
        refresh: PreferenceKey,
        expiry: PreferenceKey
    ) = TokenModel.TokenDetails(
        ContentPreference.getInstance().getString(token)!!,
        ContentPreference.getInstance().getString(refresh)!!,
        typeName,
        ContentPreference.getInstance().getLong(expiry)
    )

    /**
     * Falls back to the chat expiry for every key except TOKEN and COACH_TOKEN.
     */
    fun getTokenExpiry(pref: PreferenceKey): Long = ContentPreference.getInstance()
        .getLong(
            when (pref) {
                PreferenceKey.TOKEN -> PreferenceKey.API_TOKEN_EXPIRY
                PreferenceKey.COACH_TOKEN -> PreferenceKey.COACH_TOKEN_EXPIRY
                else -> PreferenceKey.CHAT_TOKEN_EXPIRY
            }
        )

    private fun reportMigrationSuccess(typeName: String) =
        ChatApplication.logEvent(
            AnalyticsUtils.AnalyticsEvent("SLT_MIGRATION_SUCCEEDED", Bundle().apply { putString("type", typeName) })
        )

    /**
     * The error text goes under the key "ERROR", next to the "type" extra that success events also
     * carry.
     */
    private fun reportMigrationFailure(typeName: String, error: String) =
        ChatApplication.logEvent(
            AnalyticsUtils.AnalyticsEvent("SLT_MIGRATION_FAILED", Bundle().apply {
                putString("type", typeName)
                putString("ERROR", error)
            })
        )
}
