package com.me.opstor.integration.exception;

/**
 * Failure while reading device data for an integration (snapshot) request.
 */
public class IntegrationException extends Exception {
}
