package com.zenvarix.ioslauncher.iphonelauncher.model;

/**
 * Only its type is used (AppInterface.OnAppsReceiver).
 */
public class App {
}
