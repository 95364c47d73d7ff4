/*
 * Declares an empty event class that carries no fields or methods.
 */
package com.seldeno.next.ui.event;

public class ApkEvent {
}
