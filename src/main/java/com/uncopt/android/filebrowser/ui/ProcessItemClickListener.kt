/*
 * Handles a click on a process row: a checked row is dismissed from the adapter, while an
 * unchecked row runs its task and then, across all stacks, flags that task canceled and removes it
 * wherever it has an id.
 */
package com.uncopt.android.filebrowser.ui

import android.view.View
import android.widget.AdapterView
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.removeTask
import com.uncopt.android.filebrowser.stack.Stack
import com.uncopt.android.filebrowser.stack.StackKeys

class ProcessItemClickListener(private val dialog: ProcessDialog, private val listView: HoloListView) : AdapterView.OnItemClickListener
{
	override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long)
	{
		dialog.mAdapter.getProcessItem(position)?.let { pe ->
			// block further clicks while the item is handled
			listView.onItemClickListener = null
			// Any exception is swallowed, and the finally block always puts this listener back.
			try
			{
				if (pe.checked)
					dialog.mAdapter.dismissItem(pe)
				else
				{
					val taskList = pe.entry.key as Runnable
					taskList.run()
					val context = FileBrowserInstance.context
					for (stack in Stack.values())
					{
						// Only stacks holding extras for this task get the canceled flag.
						val extra = stack.process.taskExtras()[taskList]
						extra?.put(StackKeys.canceledKey, "true")
						val taskId = stack.process.taskIdOf(taskList)
						if (taskId != null)
						{
							context.removeTask(taskId, stack.id)
						}
					}
				}
			} catch (e: Exception)
			{
			} finally
			{
				listView.onItemClickListener = this
			}
		}
	}
}
