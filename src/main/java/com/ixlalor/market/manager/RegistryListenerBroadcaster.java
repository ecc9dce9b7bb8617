/*
 * Forwards the pending-list empty and non-empty events of ObserverRegistry to each listener in its
 * list, in the order they were added. Iteration is over the live list, so a listener must not add
 * or remove listeners during a call.
 */
package com.ixlalor.market.manager;

/**
 * dispatcher for listeners
 */
class RegistryListenerBroadcaster implements ObserverRegistry.RegistryListener {

    final ObserverRegistry owner;

    RegistryListenerBroadcaster(ObserverRegistry owner) {
        this.owner = owner;
    }

    @Override
    public void onEmpty() {
        // dispatch event call
        for (final ObserverRegistry.RegistryListener listener : owner.listeners) {
            listener.onEmpty();
        }
    }

    @Override
    public void onNonEmpty() {
        // dispatch event call
        for (final ObserverRegistry.RegistryListener listener : owner.listeners) {
            listener.onNonEmpty();
        }
    }
}
