/*
 * Stand-in for the JSR 211 action name map, which this machine lacks: only named by
 * Registry.register.
 */
package javax.microedition.content;

public class ActionNameMap {
}
