/*
 * Runs a full-screen dialog puzzle. Each round, four boxes show four distinct numbers from 1 to 99
 * in shuffled colors, and the player must tap them from smallest to largest. onStart picks the
 * round count and starts the timer, setupNextRound deals a fresh round, and handleClick judges
 * each tap, greying correct boxes and passing the last box to roundCompleted. A wrong tap pushes
 * the progress counter back by one finished round. When no rounds remain, the game locks and
 * records its end time, and after a short delay closeWindow reports the starting round count and
 * the elapsed seconds to the presenter.
 */
package network.xyo.coin.games

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.widget.RelativeLayout
import android.widget.TextView
import network.xyo.coin.R
import network.xyo.coin.databinding.DialogGameLeastToGreatestBinding
import network.xyo.coin.util.info

/*
    Mini-game: press the colored boxes in order, moving from the least number to the greatest.
    A wrong press adds back a round. Rounds played and time taken are reported to the presenter.
 */

class LeastToGreatestGame(val activity: Activity, val presenter : GamesPresenter, val roundsStartMin : Int, val roundsStartMax : Int) : Dialog(activity, R.style.full_screen_dialog) {
    /**
     * Shuffled every round; only the first four entries are used, one per box.
     */
    val colors = arrayListOf("#EB6060", "#77B0FF", "#76D67D", "#9235CC", "#F08A48", "#F87FFF", "#55B1BB")
    /**
     * Tint given to a box once it has been tapped correctly.
     */
    var defaultColor = "#545556"

    private lateinit var binding: DialogGameLeastToGreatestBinding

    var gameOver = false

    var gameStartTime = 0L
    var gameEndTime = 0L
    /**
     * Replaced with 1 to 99 in onCreate and shuffled each round; box N shows the entry at index
     * N-1, so the four shown values are always distinct.
     */
    var numbers = arrayListOf(1,2,3)
    /**
     * Box numbers already tapped this round. Starting with all four makes handleClick ignore every
     * tap until setupNextRound clears it.
     */
    var alreadyClicked = arrayListOf(1,2,3,4)
    var phoneWidth = 0

    /**
     * Overwritten in onStart; the counter shows roundsStart minus roundsLeft as finished rounds.
     */
    var roundsStart = roundsStartMax
    var roundsLeft = roundsStartMax



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogGameLeastToGreatestBinding.inflate(this.layoutInflater)
        setContentView(binding.root)
        window!!.setLayout(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT)
        this.setCancelable(false)



        binding.box1.setOnClickListener{_ ->
            handleClick(1)
        }

        binding.box2.setOnClickListener{_ ->
            handleClick(2)
        }

        binding.box3.setOnClickListener{_ ->
            handleClick(3)
        }

        binding.box4.setOnClickListener{_ ->
           handleClick(4)
        }

        numbers.clear()
        for (x in 1..99){
            numbers.add(x)
        }

        binding.closeButton.setOnClickListener{_ ->
            this.cancel()
        }



    }

    override fun onStart() {
        super.onStart()
        val metrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(metrics)
        val height = metrics.heightPixels
        val width = metrics.widthPixels
        info("height $height width $width")

        // The main layout becomes a square at 90% of the screen width, e.g. a 1080 px wide screen
        // gives 972 px.
        val layoutSize = (width*.90).toInt()
        phoneWidth = width

        binding.mainLayout.layoutParams.width = layoutSize
        binding.mainLayout.layoutParams.height = layoutSize

        gameOver = false
        // Picks from roundsStartMin up to roundsStartMax minus one. With 3 and 6, the random part
        // is 0 to 2.99 and truncates to 0, 1 or 2, so adding 3 gives 3, 4 or 5. Equal bounds give
        // the minimum.
        roundsStart = (Math.random() * (roundsStartMax-roundsStartMin)).toInt() + roundsStartMin
        roundsLeft = roundsStart
        gameStartTime = System.currentTimeMillis()

        binding.moveCount.setTextColor(Color.parseColor("#FFFFFF"))

        updateRoundsLeftText()
        setupNextRound()

    }

    fun handleClick(num:Int){

        info("handleClick $num")
        if(gameOver){
            return
        }

        if(alreadyClicked.contains(num)){
            return
        }

        // With three boxes done, the tapped box is the last and so the largest, so it needs no
        // comparison and finishes the round.
        if(alreadyClicked.size >= 3){
            correctClick(num)
            roundCompleted()
            return
        }

        val thisNum  = numbers[num-1]

        // A tap is correct only if no other untapped box holds a smaller number; with 42, 7, 88
        // and 15 the order is box 2, box 4, box 1, then box 3.
        var isTheSmallest = true
        for(x in 1..4){
            if(x != num && !alreadyClicked.contains(x)){
                val tempNum = numbers[x-1]
                if(tempNum < thisNum){
                    isTheSmallest = false
                }
            }
        }

        if(isTheSmallest){
            correctClick(num)
        } else {
            incorrectClick(num)
        }

    }

    private fun setupNextRound(){
        colors.shuffle()
        numbers.shuffle()
        for(x in 1..4){
            setupBox(x,x-1)
        }
        // Cleared after the boxes are dealt, so taps on the new numbers are accepted.
        alreadyClicked.clear()
    }

    fun flashTextColor(color: String){
        binding.moveCount.setTextColor(Color.parseColor(color))
        // Each flash schedules its own reset to white 500 ms later on the main thread.
        Handler(Looper.getMainLooper()).postDelayed({
            binding.moveCount.setTextColor(Color.parseColor("#FFFFFF"))
        }, 500)

    }

    private fun closeWindow(){
        val timeSurvivedInMilisecs = gameEndTime - gameStartTime
        // Milliseconds to seconds, e.g. 12345 ms becomes 12.345.
        val completionDuration: Double = timeSurvivedInMilisecs.toDouble() / 1000
        presenter.gameClosed(roundsStart, completionDuration)
        this.cancel()
    }

    private fun setupBox(boxNum: Int, index:Int){
        val box = getBox(boxNum)
        val text = getBoxText(boxNum)

        text.text = numbers[index].toString()
        // SRC_ATOP tints the box background with the color while keeping its shape.
        box.background.setColorFilter(Color.parseColor(colors[index]), PorterDuff.Mode.SRC_ATOP)
    }

    fun updateRoundsLeftText(){
        binding.moveCount.text = "${roundsStart - roundsLeft}/$roundsStart"
    }

    private fun getBox(boxNum:Int):RelativeLayout{
        // Values outside 1 to 4 fall back to the first box.
        return when (boxNum) {
            1 -> binding.box1
            2 -> binding.box2
            3 -> binding.box3
            4 -> binding.box4
            else -> binding.box1
        }
    }

    private fun getBoxText(boxNum:Int):TextView{
        return when (boxNum) {
            1 -> binding.text1
            2 -> binding.text2
            3 -> binding.text3
            4 -> binding.text4
            else -> binding.text1
        }
    }

    private fun correctClick(num:Int){
        alreadyClicked.add(num)
        getBox(num).background.setColorFilter(Color.parseColor(defaultColor), PorterDuff.Mode.SRC_ATOP)

    }

    private fun incorrectClick(num:Int){
        // A wrong tap undoes one finished round but never goes below zero: with 5 rounds and
        // roundsLeft at 3 the counter drops from 2/5 to 1/5, and at 0/5 it stays.
        if(roundsLeft < roundsStart){
            roundsLeft += 1
        }
        updateRoundsLeftText()
        flashTextColor("#EB6060")

    }

    private fun roundCompleted(){
        roundsLeft -= 1
        updateRoundsLeftText()
        flashTextColor("#76D67D")
        if(roundsLeft < 1){
            // Prevents closeWindow from being scheduled twice; gameOver also makes handleClick
            // ignore taps during the 300 ms delay.
            if(!gameOver){
                gameOver = true
                gameEndTime = System.currentTimeMillis()
                Handler(Looper.getMainLooper()).postDelayed({
                    closeWindow()
                }, 300)
            }
        } else {
            setupNextRound()
        }
    }




}
