/*
 * Fans each log call out to every planted Tree: the Forest companion is itself a Tree whose four
 * level methods loop over a snapshot array of trees. Planting copies the list into a new array
 * under a lock, so logging reads that array without locking.
 */
package ads.log

abstract class Logger {
	abstract class Tree {
		private val tag = ThreadLocal<String>()

		abstract fun verbose(message: String?, vararg args: Any?)

		abstract fun debug(message: String?, vararg args: Any?)

		abstract fun error(t: Throwable?, message: String?, vararg args: Any?)

		abstract fun info(message: String?, vararg args: Any?)
	}

	companion object Forest : Tree() {
	
		override fun verbose(message: String?, vararg args: Any?) {
			trees.forEach { t -> t.verbose(message, *args) }
		}
		
		override fun debug(message: String?, vararg args: Any?) {
			trees.forEach { t -> t.debug(message, *args) }
		}

		override fun error(t: Throwable?, message: String?, vararg args: Any?) {
			trees.forEach { tree -> tree.error(t, message, *args) }
		}

		override fun info(message: String?, vararg args: Any?) {
			trees.forEach { t -> t.info(message, *args) }
		}

		/** A message without an error to attach. */
		fun error(message: String?) = error(null, message)

		fun log(message: String?) = debug(message)

		/**
		 * A fresh array is published rather than the shared one being changed, so a logging loop
		 * already running finishes over its old snapshot.
		 */
		fun plant(tree: Tree) {
			synchronized(plantedTrees) {
				plantedTrees.add(tree)
				trees = plantedTrees.toTypedArray()
			}
		}

		private val plantedTrees: ArrayList<Tree> = ArrayList()

		@Volatile
		private var trees: Array<Tree> = arrayOf()
		
	}
}
