// Stand-in for Fabric Loader's ClientModInitializer, written for this project; not the real loader.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
