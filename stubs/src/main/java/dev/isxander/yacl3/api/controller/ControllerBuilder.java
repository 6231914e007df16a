// Stand-in for YACL's ControllerBuilder, written for this project; not the real library.
package dev.isxander.yacl3.api.controller;

public interface ControllerBuilder<T> {
    /** The value the text names, or null when it is not one this controller allows. */
    T parse(String text);
}
