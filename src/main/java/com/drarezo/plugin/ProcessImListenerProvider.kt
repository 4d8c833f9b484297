/*
 * Builds a new ProcessImListenerImpl on every call, and each one reaches this provider's plugin.
 */
package com.drarezo.plugin

internal class ProcessImListenerProvider(val plugin: ImPluginImpl) : () -> ProcessImListenerImpl {
    override fun invoke(): ProcessImListenerImpl {
        return ProcessImListenerImpl(this)
    }
}
