/*
 * Stand-in for the JSR 211 invocation, which this machine lacks (see Registry).
 */
package javax.microedition.content;

public class Invocation {
	private String type;
	private String[] args;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String[] getArgs() {
		return args;
	}

	public void setArgs(String[] args) {
		this.args = args;
	}
}
