/*
 * Declares a mutable event string property that each implementing type must expose.
 */
package com.valdetra.hmi

interface IEvent {
    var event: String
}
