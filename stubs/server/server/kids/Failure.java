package server.kids;

/** A command's error answer: the envelope's code and desc (and a result where the app reads one). */
public final class Failure extends Exception {
	public final int code;
	public final Object result;

	public Failure(int code, String desc) {
		this(code, desc, null);
	}

	public Failure(int code, String desc, Object result) {
		super(desc);
		this.code = code;
		this.result = result;
	}
}
