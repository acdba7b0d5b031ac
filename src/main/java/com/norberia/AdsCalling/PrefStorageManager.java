package com.norberia.AdsCalling;

/**
 * Only its type is used (SplashActivity's field).
 */
public class PrefStorageManager {
}
