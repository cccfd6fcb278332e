/*
 * Abstract BaseHandler subclass that adds no members of its own.
 */
package com.ixvonix.lib;

public abstract class AbstractHandlerBase extends BaseHandler {}
