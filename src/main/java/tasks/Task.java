package tasks;

/**
 * A piece of work whose result a TaskListener reads once it is ready.
 */
public interface Task {
	boolean isReady();

	Object getResult();
}
