/*
 * Supplies new ScheduledEvent instances to the object pool that ScheduledEvent keeps.
 */
package com.almera.scheduler;

import com.almera.util.ObjectFactory;

final class EventFactory implements ObjectFactory {

    /**
     * @see ObjectFactory#create()
     */
    @Override
    public final Object create() {
        return new ScheduledEvent();
    }
}
