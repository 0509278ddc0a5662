/*
 * An EventBus event with no fields; receivers match it by type alone.
 */
package com.ld.sport.http.eventbus

class RefreshBlanceEventMessage
