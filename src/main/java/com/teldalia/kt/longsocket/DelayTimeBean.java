package com.teldalia.kt.longsocket;

import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

/**
 * 延时队列中的一项：请求发出后等待应答，到期未被移除则执行 {@link IDelayChange#endDelay()}
 */
public class DelayTimeBean implements Delayed {

	/** 等待应答的时限 */
	public static final long DELAY_TIME = 30 * 1000;

	private final String id;
	private final String message;
	private final IDelayChange change;
	private final long endTime;

	/** 立即到期的项（如停止延时线程的 "STOP"） */
	public DelayTimeBean(String id) {
		this.id = id;
		this.message = null;
		this.change = null;
		this.endTime = System.currentTimeMillis();
	}

	public DelayTimeBean(String id, IDelayChange change) {
		this(id, null, change);
	}

	public DelayTimeBean(String id, String message, IDelayChange change) {
		this.id = id;
		this.message = message;
		this.change = change;
		this.endTime = System.currentTimeMillis() + DELAY_TIME;
	}

	public String getId() {
		return id;
	}

	public String getMessage() {
		return message;
	}

	/** 到期处理 */
	public void start() {
		if (change != null) {
			change.endDelay();
		}
	}

	@Override
	public long getDelay(TimeUnit unit) {
		return unit.convert(endTime - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
	}

	@Override
	public int compareTo(Delayed another) {
		long d = getDelay(TimeUnit.MILLISECONDS) - another.getDelay(TimeUnit.MILLISECONDS);
		return d < 0 ? -1 : (d > 0 ? 1 : 0);
	}
}
