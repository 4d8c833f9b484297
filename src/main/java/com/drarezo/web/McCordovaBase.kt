/*
 * Defines the intent extra keys and a chainable IntentBuilder that fills one Intent aimed at
 * McCordovaActivity; callers chain setters, then call start() or get(). It also declares the
 * CordovaListener callback contract and a JavaScript snippet, jsStr, that reads page metadata into
 * a JSON string. Everything except jsStr lives in the companion object, so it can be used without
 * an instance.
 */
package com.drarezo.web

import android.content.Context
import android.content.Intent

import com.branoro.activity.McBaseActivity

abstract class McCordovaBase : McBaseActivity() {
    companion object {
        /**
         * The EXTRA_ string constants are the keys IntentBuilder writes under, so code that reads
         * these extras must use the same constants.
         */
        const val EXTRA_TITLE = "title"
        const val EXTRA_URL = "url"
        const val EXTRA_SHARE_TITLE = "share_title"
        const val EXTRA_SHARE_RANGE = "share_range"

        const val EXTRA_SHARE_OPT_HIDE = -100
        const val REQUEST_SHARE = 2020

        /**
         * Typical use is intent(ctx).title(t).url(u).start(), which returns a new builder for each
         * call.
         */
        fun intent(context: Context) = IntentBuilder(context)

        class IntentBuilder(private val context: Context) {
            // Every setter writes into this single Intent, so a builder that is reused carries its
            // earlier extras into the next launch.
            private val intent = Intent(context,McCordovaActivity::class.java)

            // Each setter returns the builder through apply so that calls can be chained, and a
            // null string is stored as a null extra.
            fun title(title: String?) = apply {
                intent.putExtra(EXTRA_TITLE, title)
            }

            // This replaces all existing flags rather than adding to them, so only the value from
            // the last call is kept.
            fun flags(flags:Int) = apply {
                intent.flags = flags
            }

            fun url(url: String?) = apply {
                intent.putExtra(EXTRA_URL, url)
            }

            fun shareRange(range: Int) = apply {
                intent.putExtra(EXTRA_SHARE_RANGE, range)
            }

            fun shareTitle(shareTitle: String?) = apply {
                intent.putExtra(EXTRA_SHARE_TITLE, shareTitle)
            }

            // This launches with the builder's context, and Android requires
            // FLAG_ACTIVITY_NEW_TASK, set through flags(), when that context is not an Activity.
            fun start() {
                context.startActivity(intent)
            }

            // This returns the live Intent rather than a copy, so setter calls made after get()
            // still change it.
            fun get():Intent {
                return intent
            }
        }

        interface CordovaListener {
            fun onReceivedTitle(title: String)
            fun showTitle()
            fun hideTitle()
            fun fillInUrl(serviceNoId: Int)
            fun fullScreen()
            fun noRight()
        }
    }

    /**
     * This script is meant to run inside a web page. It scans the meta tags in the head for
     * description, shareRange and loading, takes the href of a link whose rel is "shortcut icon",
     * and then sets title from document.title, which replaces any meta title. It reads wxUrl from
     * the first head element with class wxUrl. shareRange stays '2' unless its meta tag has
     * non-empty content. The result is a JSON string of six fields, with an empty string for each
     * field that is missing.
     */
    val jsStr = "(function() {\n" +
            "        var metaArray = document.head.getElementsByTagName('meta'),\n" +
            "        linkArray = document.head.getElementsByTagName('link'),\n" +
            "        obj = {\n" +
            "            title: '',\n" +
            "            description: '',\n" +
            "            shareRange: '2',\n" +
            "            loading: '',\n" +
            "            title: '',\n" +
            "            shortcutIcon: '',\n" +
            "            wxUrl: ''\n" +
            "        };\n" +
            "        for (var i = 0; i < metaArray.length; i++) {\n" +
            "            if (metaArray[i].getAttribute('name') == 'title' || metaArray[i].getAttribute('name') == 'title') {\n" +
            "                obj.title = metaArray[i].getAttribute('content');\n" +
            "            } else if (metaArray[i].getAttribute('name') == 'description') {\n" +
            "                obj.description = metaArray[i].getAttribute('content');\n" +
            "            } else if (metaArray[i].getAttribute('name') == 'shareRange') {\n" +
            "               if(metaArray[i].getAttribute('content'))\n" +
            "                   obj.shareRange = metaArray[i].getAttribute('content');\n" +
            "            } else if(metaArray[i].getAttribute('name') == 'loading') {\n" +
            "                   obj.loading = metaArray[i].getAttribute('content');\n" +
            "           } \n" +
            "        }\n" +
            "        for (var i = 0; i < linkArray.length; i++) {\n" +
            "            if (linkArray[i].getAttribute('rel') == 'shortcut icon') {\n" +
            "                obj.shortcutIcon = linkArray[i].getAttribute('href');\n" +
            "            }\n" +
            "        }\n" +
            "        obj.title = document.title;" +
            "    if(document.head.getElementsByClassName('wxUrl')&&document.head.getElementsByClassName('wxUrl')[0]){" +
            "    obj.wxUrl = document.head.getElementsByClassName('wxUrl')[0].getAttribute('content');" +
            "}" +
            "    return JSON.stringify(obj);\n" +
            "    })();\n" +
            "    "
}
