package com.openfeint.api;

/**
 * Stand-in for OpenFeint's delegate (the OpenFeint service cannot be reached here):
 * the game overrides nothing.
 */
public abstract class OpenFeintDelegate {
}
