package com.ixriza.service;

/**
 * The API environments the app can talk to.
 */
public enum EnvironmentType {
    PRODUCTION,
    STAGING
}
