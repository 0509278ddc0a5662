/*
 * Posted, with no data, after a language or time-zone choice is saved.
 */
package com.ld.sport.http.eventbus

class ModityTimeZoneEventMessage
