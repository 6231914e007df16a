// Stand-in for Fabric Loader's ModInitializer, written for this project; not the real loader.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
