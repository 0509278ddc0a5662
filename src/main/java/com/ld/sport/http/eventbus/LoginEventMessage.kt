/*
 * Posted by LoginActivity once the token is stored; it carries no data.
 */
package com.ld.sport.http.eventbus

class LoginEventMessage
