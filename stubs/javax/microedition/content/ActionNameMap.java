/*
 * Stand-in for the JSR 211 action name map, which this machine lacks (see Registry).
 */
package javax.microedition.content;

public class ActionNameMap {
}
