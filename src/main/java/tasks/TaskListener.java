/*
 * Callback handed a Task, ready or not, which returns any object as its result.
 */
package tasks;

public interface TaskListener {
	Object onTask(Task task);
}
