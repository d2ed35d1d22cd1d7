/*
 * Serializable group of TaskInfo items with its own type, id, status, name, description and price.
 * wrapTasks turns a flat list into one group per task, each holding a single child and leaving the
 * header fields at their defaults. toString prints the header followed by each child's text.
 */
package com.evrotia.gohua.home.task.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * <br>类描述:任务的分组数据
 */
public final class TaskGroup implements Serializable {
	public int taskType;// 任务分类
	public int taskId;
	public int taskStatus;// 任务状态
	public String name = "";// 任务名称
	public String description = "";// 任务描述
	public Double price;// 任务价格
	public List childTasks = new ArrayList();
	/**
	 * Returns null, not an empty list, for a null or empty input. Every element must be a
	 * TaskInfo, or the loop throws ClassCastException.
	 */
	public static List wrapTasks(List list) {
		List<TaskGroup> array = null;
		if (list != null && list.size() > 0) {
			array = new ArrayList<TaskGroup>();
			
			for (TaskInfo info : (List<TaskInfo>) list) {
				TaskGroup oneTask = new TaskGroup();
				oneTask.childTasks.add(info);
				array.add(oneTask);
			}

		}
		return array;
	}

	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder();
		Iterator iterator = childTasks.iterator();
		// Loops until the iterator runs out and then returns; children are concatenated with no
		// separator between them.
		do {
			if (!iterator.hasNext()) {
				return (new StringBuilder()).append("TaskArrayInfo [mTasktype=")
						.append(taskType)
						.append(", mTaskid=")
						.append(taskId)
						.append(", mTaskStatus=")
						.append(taskStatus)
						.append(", mName=")
						.append(name)
						.append(", mDescription=")
						.append(description)
						.append(", mPrice=")
						.append(price)
						.append(", mChildTasks=")
						.append(builder.toString())
						.append("]")
						.toString();
			}
			TaskInfo taskInfo = (TaskInfo) iterator.next();
			builder.append(taskInfo.toString());
		} while (true);
	}

	
}
