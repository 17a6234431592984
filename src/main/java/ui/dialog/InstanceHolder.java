/*
 * Supplies one shared static instance; the class itself has no state or methods.
 */
package ui.dialog;

public class InstanceHolder {

    public static final InstanceHolder instance = new InstanceHolder();
}
