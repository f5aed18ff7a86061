// Hand-written in place of the Kotlin Android Extensions synthetic views of layout activity_main_game
// (that compiler plug-in is gone): one property per view the activity uses.
package kotlinx.android.synthetic.main.activity_main_game

import android.app.Activity
import android.view.View
import com.tornetra.animal_elimination.R
import com.tornetra.animal_elimination.ui.widget.GameProgressBar
import com.tornetra.animal_elimination.ui.widget.StartView

val Activity.gpb_main: GameProgressBar
    get() = findViewById(R.id.gpb_main)

val Activity.sv_main_start: StartView
    get() = findViewById(R.id.sv_main_start)

val Activity.cl_main_progress: View
    get() = findViewById(R.id.cl_main_progress)
