/*
 * Starts activities from a context, fragment or activity, with or without an options bundle or
 * request code, and keeps a missing handler from crashing the caller. Each method wraps one start
 * call and catches any Exception. Only ActivityNotFoundException shows the no-app message, and
 * other exceptions end the call with no message.
 */
package org.peltaren.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.lordaria.utils.Messages
import org.peltaren.core.AppResources

/**
 * Starts activities and shows a message when no activity can handle the [Intent].
 */
object IntentLauncher {
    /**
     * See [Context.startActivity].
     */
    @JvmStatic
    fun startActivity(context: Context, intent: Intent) {
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            // For example, a view Intent for a scheme that no installed app handles lands here and
            // shows the message instead of propagating.
            if (e is ActivityNotFoundException) {
                Messages.show(AppResources.StringIds.no_app_found)
            }
        }
    }

    /**
     * See [Context.startActivity].
     */
    @JvmStatic
    fun startActivityWithBundle(context: Context, intent: Intent, data: Bundle) {
        try {
            // The bundle goes to Context.startActivity as its options argument, not into the
            // Intent's extras.
            context.startActivity(intent, data)
        } catch (e: Exception) {
            if (e is ActivityNotFoundException) {
                Messages.show(AppResources.StringIds.no_app_found)
            }
        }
    }

    /**
     * See [Fragment.startActivity].
     */
    @JvmStatic
    fun startFragmentActivity(fragment: Fragment, intent: Intent) {
        try {
            fragment.startActivity(intent)
        } catch (e: Exception) {
            if (e is ActivityNotFoundException) {
                Messages.show(AppResources.StringIds.no_app_found)
            }
        }
    }

    /**
     * See [Activity.startActivityForResult].
     */
    @JvmStatic
    fun startActivityForResult(activity: Activity, intent: Intent, requestCode: Int) {
        try {
            // The request code comes back with the result in the activity's onActivityResult,
            // where it tells this result apart from others.
            activity.startActivityForResult(intent, requestCode)
        } catch (e: Exception) {
            if (e is ActivityNotFoundException) {
                Messages.show(AppResources.StringIds.no_app_found)
            }
        }
    }

    /**
     * See [Fragment.startActivityForResult].
     */
    @JvmStatic
    fun startFragmentActivityForResult(fragment: Fragment, intent: Intent, requestCode: Int) {
        try {
            fragment.startActivityForResult(intent, requestCode)
        } catch (e: Exception) {
            if (e is ActivityNotFoundException) {
                Messages.show(AppResources.StringIds.no_app_found)
            }
        }
    }
}
