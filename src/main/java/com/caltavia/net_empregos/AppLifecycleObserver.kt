package com.caltavia.net_empregos

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.sync.SyncManager

/**
 * AppLifecycleObserver
 *
 * Observes the application's lifecycle: starts syncing when the owner is started
 * and stops it when the owner is stopped.
 */
class AppLifecycleObserver : DefaultLifecycleObserver {
    companion object {}

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        // Sync starts before the super call and runs only while the owner is started.
        SyncManager.instance.startSync()
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        // Sync stops after the super call, so nothing keeps syncing while the owner is stopped.
        SyncManager.instance.stopSync()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }
}
