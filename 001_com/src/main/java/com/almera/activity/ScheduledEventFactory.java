/*
 * Supplies new ScheduledEvent instances to the event pool.
 */
package com.almera.activity;

import com.almera.util.ObjectFactory;

final class ScheduledEventFactory implements ObjectFactory {

  @Override
  public final Object create() {
    return new ScheduledEvent();
  }
}
