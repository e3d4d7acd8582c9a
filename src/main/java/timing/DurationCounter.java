/*
 * Accumulates three separate running time totals and holds two single values, peak and base. total
 * adds the three totals to the larger of peak and base, and reset zeroes all five. Example: first
 * 5, second 3, third 2, peak 10 and base 4 give 10 + 5 + 3 + 2 = 20.
 */
package timing;

public final class DurationCounter {
	private long first;
	private long second;
	private long third;
	private long peak;
	private long base;

	public final void addThird(long time) {
		this.third += time;
	}

	public final void addSecond(long time) {
		this.second += time;
	}

	public final void addFirst(long time) {
		this.first += time;
	}

	public final void setPeak(long time) {
		this.peak = time;
	}

	public final long getThird() {
		return this.third;
	}

	public final long getSecond() {
		return this.second;
	}

	public final long getFirst() {
		return this.first;
	}

	public final long total() {
		return Math.max(this.peak, this.base) + this.first +
				this.second + this.third;
	}

	public final void setBase(long time) {
		this.base = time;
	}

	public final void reset() {
		this.first = 0L;
		this.second = 0L;
		this.third = 0L;
		this.peak = 0L;
		this.base = 0L;
	}
}
