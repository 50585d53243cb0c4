/*
 * Draws an astrological chart wheel on a custom Android View from the planet, house and aspect
 * lists passed to setData. Each onDraw clears the per-frame maps and derives the rising sign and
 * its degree from the first house. It then turns every sign, house and planet position into an
 * angle in degrees: the first house sits at -180, the left side, and later positions run toward
 * -360. Each angle becomes canvas coordinates around the translated center and is stored as an
 * "x,y" string in a keyed map, so that later steps can reuse it. House angles feed the house
 * numbers, and planet points feed both the label leader lines and the aspect lines. All drawing
 * shares one Paint whose color, stroke width, text size and alignment carry over from step to
 * step, so the call order in onDraw matters.
 */
package com.norvanex.zhunzhun.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.norvanex.zhunzhun.bean.GetAstrolabeDataBeanResp
import com.norvanex.zhunzhun.utils.DimensionUtils
import java.io.IOException
import java.util.ConcurrentModificationException
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

/**
 * Draws nothing until setData supplies data, because onDraw returns early while house_data is
 * empty.
 */
class RealAstrolabeView : View {
    private val TAG: String = "RealAstrolabeView"
    lateinit var mPaint: Paint
    /**
     * mWidth and mHeight are set in onMeasure from the measured size.
     */
    var mWidth: Float = 0.toFloat()
    var mHeight: Float = 0.toFloat()
    /**
     * Every ring radius below is a fraction of roundX, half the width, so a 1000 px wide view gets
     * an outer ring of 0.9 × 500 = 450 px, and a view taller than wide fits the wheel to its
     * width.
     */
    var roundX: Float = 0.toFloat()//圆心
    var roundY: Float = 0.toFloat()
    /**
     * 0 puts every planet dot on one ring; any other value splits planets by kind onto two rings
     * and draws aspect lines from the second ring to the first.
     */
    var type: Int = 0//星盘样式

    //行星 信息
    var planetMap: MutableMap<String, String> = mutableMapOf(
        "海" to "0,#fabd56",
        "天" to "1,#3b7aca",
        "月" to "2,#ef6666",
        "日" to "3,#d13bcf",
        "水" to "4,#fabd56",
        "金" to "4,#3b7aca",
        "冥" to "5,#ef6666",
        "木" to "6,#d13bcf",
        "火" to "7,#fabd56",
        "土" to "8,#3b7aca",
        "升" to "8,#ef6666",
        "降" to "8,#d13bcf",
        "底" to "8,#fabd56",
        "顶" to "8,#3b7aca"
    )//行星对应的颜色和在星座圆的几盘那一环
    /**
     * Rebuilt in recordFirstHouseToPlanetInfo. Planet and house value strings are looked up here
     * with !!, so a value that is not a sign key throws NullPointerException, which onDraw
     * catches.
     */
    var constellationMap: MutableMap<String, String> = mutableMapOf()//星座 -> "与第一宫所在星座的间隔,颜色" 的有序Map，第一宫所在星座为0
    var constellationTxtColor = arrayListOf(
        "#fabd56",
        "#3b7aca",
        "#ef6666",
        "#d13bcf"
    )
    /**
     * A sign's position in this list is also its index into constellationTotalTxtColor, and
     * distances in constellationMap are counted forward through this list, wrapping at 12.
     */
    var constellationList = arrayListOf(
        "羯",
        "瓶",
        "鱼",
        "羊",
        "牛",
        "双",
        "蟹",
        "狮",
        "处",
        "秤",
        "蝎",
        "射"
    )//12星座的固定顺序，从羯开始
    /**
     * Holds one color per sign, in the same order as constellationList.
     */
    var constellationTotalTxtColor = arrayListOf(
        "#3b7aca",
        "#ef6666",
        "#d13bcf",
        "#fabd56",
        "#3b7aca",
        "#ef6666",
        "#d13bcf",
        "#fabd56",
        "#3b7aca",
        "#ef6666",
        "#d13bcf",
        "#fabd56"
    )
    /**
     * Picked by house number mod 4 in drawHouseTxt, so houses 4, 8 and 12 take index 0.
     */
    var houseTxtColorList = arrayListOf(
        "#fabd56",
        "#3b7aca",
        "#ef6666",
        "#d13bcf"
    )
    /**
     * Indexed by aspect action minus one, so actions 1 to 5 map to indexes 0 to 4.
     */
    var phaseLineColor = arrayListOf(
        "#fabd56",
        "#3b7aca",
        "#ef6666",
        "#d13bcf",
        "#52368A"
    )
    var firstHouseToConstell: String = ""//上升星座

    /**
     * Degrees plus minutes/60 of the first house within its sign; for example, 10° 30' gives 10.5.
     */
    var firstHouseDegree: Float = 0f

    /**
     * With 10.5 this is 19.5. Adding it inside every angle formula places the first house exactly
     * at -180.
     */
    var firstHouseReDegree: Float = 0f //第一宫到上升星座结束处的度数
    val minDistance = 6 //绘制行星内文字时,避开的文字区域度数,以-360度方向为正向,上下6度的区域避开
    var constellTxtAngleMap = mutableMapOf<String, Float>()
    var constellTxtPosMap = mutableMapOf<String, String>()//12星座圆与星座名位置
    /**
     * Filled by drawHouseLine with each house line angle under keys "1" to "n", then overwritten
     * by drawHouseTxt with each label's midpoint angle.
     */
    var houseTxtAngleMap = mutableMapOf<String, Float>()
    var houseTxtposMap =
        mutableMapOf<String, String>()//宫位数文字所在的坐标

    /**
     * Keyed by the zero-based house index, unlike houseTxtAngleMap, which is one-based.
     */
    var housePosMap =
        mutableMapOf<String, String>()//各宫位置线在宫位圆上的坐标
    var dividerInOutRoundPosMap = mutableMapOf<String, String>()//12星座等分线在12星座圆上的点位置
    var dividerInSecRoundPosMap = mutableMapOf<String, String>()//12星座等分线在第二环圆上的点位置
    /**
     * The Single maps hold points on the seventh ring and the Couple maps points on the eighth.
     * They are keyed by planet key, so two planet_data entries with the same key share one slot.
     */
    var planetPosiSingleMap = mutableMapOf<String, String>()//行星点坐标
    var planetPosiCoupleMap = mutableMapOf<String, String>()//行星点坐标
    var planetTxtPosiSingleMap = mutableMapOf<String, String>()//行星文字点坐标
    var planetTxtPosiCoupleMap = mutableMapOf<String, String>()//行星文字点坐标
    /**
     * Lookups test map[degree] == 1, so a degree with no entry counts as free.
     */
    var degreeOccupiedSingleMap =
        mutableMapOf<Int, Int>()//以-360度方向为正向,每个度数如果放了行星文字就进行标记，用于防止出现下一个行星和上一个行星的文字重叠 单行内的星体占领度数哈希表
    var degreeOccupiedCoupleMap =
        mutableMapOf<Int, Int>()//以-360度方向为正向,每个度数如果放了行星文字就进行标记，用于防止出现下一个行星和上一个行星的文字重叠 双行内的星体占领度数哈希表

    //隔环比例
    var firCircleRadius = 0.9F //最外盘的第一个圆环半径
    var secCircleRadius = 0.83F//12星座圆的第二个环来放置星座名称
    var thirdCircleRadius = 0.76F
    var forthCircleRadius = 0.70F//第二盘宫位（数字）的圆的半径 ： 内环圆的第二个环
    var fifthCircleRadius = 0.64F//宫位圆的半径 ： 内环圆的第三个环
    var sixthCircleRadius = 0.54F//星体文字所在的半径 ： 内环圆的第四个环
    var sixAndHalfCircleRadius = 0.48F//第二盘星体文字圆的半径 ： 内环圆的第五个环
    var seveCircleRadius = 0.44F//星体点圆的半径 ： 内环圆的第六个环
    var eighthCircleRadius = 0.38F//第二盘的星体点圆的半径 ： 内环圆的第七个环

    //字体大小
    var constellTxtSize = 12F //星座名称大小
    var houseTxtSize = 10F//第几宫的大小

    //线宽度
    var houseLineSize = 5F //间隔实线宽度
    var outRoundDividerSize = 1F //最外圆等分线宽度
    var houseCircleBelowRoundSize = 1F //宫位环与内部圆之间的边界圈宽度
    /**
     * planetToCircleLineSize and phaseLineSize are set on the Paint as raw pixels, with no dp
     * conversion.
     */
    var planetToCircleLineSize = 2F//内环中行星点到最近一环圈的线的宽度
    var phaseLineSize = 1F//相位线宽度

    //半径值 dp单位
    var planetRadius = 1.5F //行星小圆点儿半径

    //颜色值
    var constellCircleColor = "#C5AAEF"
    var constellCircleDivideColor = "#9c72d9"
    var houseCircleColor = "#e1d5f9"
    var insideCircleColor = "#f2eefa"
    var houseTxtColor = "#a718e7"
    var houseLineColor = "#cebfe9"
    var referLineColor = "#9C72D9"

    //用于保存需要的数据
    var planet_data:List<GetAstrolabeDataBeanResp.DataBean.PlanetData> = listOf()
    var house_data:List<GetAstrolabeDataBeanResp.DataBean.HouseData> = listOf()
    var phase_line:List<GetAstrolabeDataBeanResp.DataBean.PhaseData> = listOf()

    var upAndDownLineAngle = 0F //上下两根线之夹角
    /**
     * Number of degrees the first planet's label is moved toward -360 from its dot.
     */
    var planetTxtOffsetDegree = 6

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * Creates the single shared Paint. Every constructor calls this, so mPaint is set before any
     * draw.
     */
    fun init() {
        mPaint = Paint()
        mPaint.isAntiAlias = true
        mPaint.isDither = true
        mPaint.color = Color.parseColor(constellCircleColor)
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        mWidth = measuredWidth.toFloat()
        mHeight = measuredHeight.toFloat()
        roundX = mWidth / 2
        roundY = mHeight / 2

        // Marks all 361 degrees from -360 to 0 as free in both occupancy maps. clearData empties
        // these maps at the start of each onDraw, and from then on absent keys also read as free.
        for (i in -360..0) {
            degreeOccupiedSingleMap[i] = 0
            degreeOccupiedCoupleMap[i] = 0
        }
    }

    /**
     * Order matters: ring fills come before lines so the lines show on top, and each map is filled
     * before the step that reads it.
     */
    public override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        try {
            // Drops positions left over from the previous frame or data set.
            clearData()
            // Moves the origin to the view center; every stored coordinate is relative to that
            // point.
            canvas?.translate(roundX, roundY)
            canvas?.save()
            // Without houses there is no rising sign to measure from, so nothing is drawn.
            if (house_data.isEmpty()) {
                return
            }
            // Must run first, because every angle below reads constellationMap and the first-house
            // degrees set here.
            recordFirstHouseToPlanetInfo()
            drawConstellationRing(canvas)//绘制星座圆环
            drawHouseCircle(canvas)//绘制星盘的 宫室圆
            saveOutRoundConstellTxtAndDividerPosMap(canvas)
            drawOutRoundDivider(canvas)
            drawHorizontalReferLine(canvas)//绘制两根连接圆心和东西两侧的参考线
            drawConstellationTxt(canvas)//绘制星座名称
            // Fills houseTxtAngleMap, which drawHouseTxt reads. It also leaves the Paint in
            // houseLineColor, which drawAnotherReferLine then uses.
            drawHouseLine(canvas)
            drawAnotherReferLine(canvas)//绘制从圆心分别到 顶点 和 底点的参考线
            drawHouseTxt(canvas)//绘制宫数
            // Fills planetPosiSingleMap and planetPosiCoupleMap, which the next two steps read.
            drawPlanetPoint(canvas)
            drawPlanetTxtAndPointLine(canvas) //绘制行星点到文字的线
            drawPhaseLine(canvas)//绘制相位线

        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        } catch (e: ArrayIndexOutOfBoundsException) {
            e.printStackTrace()
        } catch (e: ConcurrentModificationException) {
            e.printStackTrace()
        }
    }

    /**
     * 用于保存上升星座所在的度数 角度等数据
     */
    private fun recordFirstHouseToPlanetInfo() {
        firstHouseToConstell = house_data[0].value//第一宫所在的星座
        firstHouseDegree =
            house_data[0].degree + house_data[0].fraction / 60.toFloat() //第一宫到上升星座开始处的度数
        firstHouseReDegree = (30 - firstHouseDegree)
        // The rising sign gets distance 0, and its color comes from its index in
        // constellationList.
        constellationMap[firstHouseToConstell] =
            "0," + (constellationTotalTxtColor[constellationList.indexOf(firstHouseToConstell)])
        val constellIndex = constellationList.indexOf(firstHouseToConstell)
        for (i in 0 until 12) {
            if (constellationList[i] == firstHouseToConstell) {
                continue
            }
            // Counts forward from the rising sign with wraparound: with 羊 (index 3) rising, 羯
            // (index 0) gets 0 - 3 + 12 = 9.
            var distance = i - constellIndex
            if (distance < 0) {
                distance += 12
            }
            constellationMap[constellationList[i]] = "$distance," + (constellationTotalTxtColor[i])
        }
    }

    /**
     * 绘制星座名称
     *
     * @param canvas
     */
    private fun drawConstellationTxt(canvas: Canvas?) {
        // CENTER alignment stays on the Paint, so the house numbers and planet labels drawn later
        // are centered too.
        mPaint.textSize = DimensionUtils.dip2px(context, constellTxtSize).toFloat()
        mPaint.textAlign = Paint.Align.CENTER
        for (element in constellTxtPosMap) {
            val x = element.value.split(",")[0].toFloat()
            val y = element.value.split(",")[1].toFloat()
            // The text color is the second field of the sign's constellationMap entry.
            mPaint.color = Color.parseColor(constellationMap[element.key]!!.split(",")[1])
            val fontMetrics = Paint.FontMetrics()
            mPaint.getFontMetrics(fontMetrics)
            // ascent is negative and larger in size than descent, so this half-sum is negative.
            // Subtracting it moves the baseline down until the text is vertically centered on y.
            val textOffset = (fontMetrics.descent + fontMetrics.ascent) / 2
            canvas?.drawText(element.key, x, y - textOffset, mPaint)
        }
    }

    /**
     * 绘制本来就有的水平与外圈连接的两根参考线---东西轴线
     *
     * @param canvas
     */
    private fun drawHorizontalReferLine(canvas: Canvas?) {
        // Draws one horizontal line through the center across the outer ring, the 0/-180 axis on
        // which the first house lies.
        mPaint.style = Paint.Style.FILL
        mPaint.color = Color.parseColor(houseLineColor)
        canvas?.drawLine(-roundX * firCircleRadius, 0F, 0F, 0F, mPaint)
        canvas?.drawLine(0F, 0F, roundX * firCircleRadius, 0F, mPaint)
    }

    /**
     * 绘制另外两根 从圆心分别到 顶点和底点的两根参考线
     *
     * @param canvas
     */
    private fun drawAnotherReferLine(canvas: Canvas?) {
        var demarcatePost: MutableMap<String, String> =
            mutableMapOf<String, String>()//顶点 底点的坐标
        // Only the item with key "顶" and kind 0 produces lines; if several match, the last one
        // wins.
        for (item in planet_data) {
            val planetIndex = constellationMap[item.value]!!.split(",")[0].toInt()
            val indexDegree = constellationMap[firstHouseToConstell]!!.split(",")[0].toInt()
            // indexDegree is the rising sign's distance, which is 0, so azimuth is the planet's
            // sign distance minus one.
            val azimuth = planetIndex - indexDegree - 1
            var angle = 0F
            // Rising 羊 at 10° gives firstHouseReDegree 20. A point in 牛 (distance 1) at 5° then
            // gets -180 - (0 + 20 + 5) = -205.
            angle =
                (-180f - (azimuth * 30f + firstHouseReDegree + item.degree + item.fraction / 60))//星体实际角度
            if (item.key == "顶" && item.kind == 0) {//以顶点为准 放置顶点和与之相对的底点
                savePostionInMap(angle, demarcatePost, item.key, firCircleRadius)
                // The opposite point is 180 degrees away and stored as "底". These angles are not
                // wrapped, since cos and sin repeat every 360.
                savePostionInMap(angle + 180, demarcatePost, "底", firCircleRadius)
            }
        }
        for (item in demarcatePost) {
            canvas?.drawLine(
                0F, 0F,
                item.value.split(",")[0].toFloat(), item.value.split(",")[1].toFloat(), mPaint
            )
        }
    }

    /**
     * 绘制星盘的 宫位圆环
     *
     * @param canvas
     */
    private fun drawHouseCircle(canvas: Canvas?) {
        // Fills the disc for the house band; the inner disc drawn next covers its center and
        // leaves a ring from the fifth to the third radius.
        mPaint.color = Color.parseColor(houseCircleColor)
        canvas?.drawCircle(0F, 0F, roundX * thirdCircleRadius, mPaint)

        mPaint.color = Color.parseColor(insideCircleColor)
        canvas?.drawCircle(0F, 0F, roundX * fifthCircleRadius, mPaint)

        mPaint.color = Color.parseColor(houseLineColor)
        // Outlines the inner disc so the house band has a visible lower edge.
        mPaint.strokeWidth = DimensionUtils.dip2px(context, houseCircleBelowRoundSize).toFloat()
        mPaint.style = Paint.Style.STROKE
        canvas?.drawCircle(0F, 0F, roundX * fifthCircleRadius, mPaint)
        // Resets the style to FILL, which the later discs, text and dots rely on.
        mPaint.style = Paint.Style.FILL
    }

    /**
     * 绘制星盘的 各整宫位置线
     *
     * @param canvas
     */
    private fun drawHouseLine(canvas: Canvas?) {
        var angle: Float
        mPaint.color = Color.parseColor(houseLineColor)
        for (item in house_data) {
            val celestialPlanes = constellationMap[item.value]!!.split(",")[0].toInt()
            val firstCelestialPlane = constellationMap[firstHouseToConstell]!!.split(",")[0].toInt()
            val azimuth = celestialPlanes - firstCelestialPlane - 1
            // This is the same formula used for planets. House 1 always lands at -180, because its
            // sign distance 0 gives azimuth -1 and the degrees cancel: -180 - (-30 + (30 - d) + d)
            // = -180.
            angle =
                (-180f - (azimuth * 30f + firstHouseReDegree + item.degree + item.fraction / 60))//宫位所在角度

            // Brings angles from late signs back into range: rising 羊 at 10°, a house in 羯
            // (distance 9) at 29° gives -469, which becomes -109.
            if (angle < -360) {
                angle += 360
            }
            // The line end sits on the third radius, so each house line runs from the center to
            // the outer edge of the house band.
            savePostionInMap(
                angle,
                housePosMap,
                house_data.indexOf(item).toString(),
                thirdCircleRadius
            )
            // One-based key, because drawHouseTxt looks houses up as "1" to "n".
            houseTxtAngleMap[(house_data.indexOf(item) + 1).toString()] = angle
        }
        for (item in housePosMap) {
            canvas?.drawLine(
                0F, 0F,
                item.value.split(",")[0].toFloat(), item.value.split(",")[1].toFloat(), mPaint
            )
        }
    }

    /**
     * 保存星座名称位置点和12星座圆与星座名之间的等分线两端点
     *
     * @param canvas
     */
    private fun saveOutRoundConstellTxtAndDividerPosMap(canvas: Canvas?) {
        var angle: Float
        for (item in constellationMap) {
            if (item.key == firstHouseToConstell) {
                // The rising sign starts d degrees before -180, so its middle is at -195 + d; both
                // branches give this value, for example -185 when d is 10.
                angle = if (firstHouseDegree < 15) {
                    -180 - (15 - firstHouseDegree)
                } else {
                    -180 + (firstHouseDegree - 15)
                }
            } else {
                val planetIndex = item.value.split(",")[0].toInt()
                val indexDegree = constellationMap[firstHouseToConstell]!!.split(",")[0].toInt()
                // The middle of each other sign lies 15 degrees past its start. With
                // firstHouseReDegree 20 and distance 1, the start is -200 and the label goes at
                // -215.
                val azimuth = planetIndex - indexDegree
                angle = (-180f - (azimuth * 30f + firstHouseReDegree - 15f))
            }
            savePostionInMap(angle, constellTxtPosMap, item.key, secCircleRadius)
            // angle + 15 is the sign's starting boundary. The divider runs from the outer ring
            // radius in to the third radius.
            savePostionInMap(angle + 15, dividerInOutRoundPosMap, item.key, firCircleRadius)

            savePostionInMap(angle + 15, dividerInSecRoundPosMap, item.key, thirdCircleRadius)
        }
    }

    /**
     * 绘制12星座等分线 置于 12星座圆与星座名称圆之间
     *
     * @param canvas
     */
    private fun drawOutRoundDivider(canvas: Canvas?) {
        // Endpoints are paired by sign key. The stroke width set here stays on the Paint for
        // drawHouseLine and drawAnotherReferLine, which set none.
        mPaint.color = Color.parseColor(constellCircleDivideColor)
        mPaint.strokeWidth = DimensionUtils.dip2px(context, outRoundDividerSize).toFloat()
        for (item in dividerInOutRoundPosMap) {
            canvas?.drawLine(
                item.value.split(",")[0].toFloat(),
                item.value.split(",")[1].toFloat(),
                dividerInSecRoundPosMap[item.key]!!.split(",")[0].toFloat(),
                dividerInSecRoundPosMap[item.key]!!.split(",")[1].toFloat(), mPaint
            )
        }
    }

    /**
     * 绘制行星文字到行星点的连线
     *
     * @param canvas
     */
    private fun drawPlanetTxtAndPointLine(canvas: Canvas?) {
        //行星文字到行星点的连线
        mPaint.color = Color.parseColor(houseLineColor)
        // Applied in raw pixels.
        mPaint.strokeWidth = planetToCircleLineSize
        // With type 0 only planetTxtPosiSingleMap is walked; otherwise both label maps are. Each
        // line joins a label to the dot with the same key.
        if (type == 0) {
            for (item in planetTxtPosiSingleMap) {
                canvas?.drawLine(
                    planetTxtPosiSingleMap[item.key]!!.split(",")[0].toFloat(),
                    planetTxtPosiSingleMap[item.key]!!.split(",")[1].toFloat(),
                    planetPosiSingleMap[item.key]!!.split(",")[0].toFloat(),
                    planetPosiSingleMap[item.key]!!.split(",")[1].toFloat(), mPaint
                )
            }
        } else {
            for (item in planetTxtPosiSingleMap) {
                canvas?.drawLine(
                    planetTxtPosiSingleMap[item.key]!!.split(",")[0].toFloat(),
                    planetTxtPosiSingleMap[item.key]!!.split(",")[1].toFloat(),
                    planetPosiSingleMap[item.key]!!.split(",")[0].toFloat(),
                    planetPosiSingleMap[item.key]!!.split(",")[1].toFloat(), mPaint
                )
            }
            for (item in planetTxtPosiCoupleMap) {
                canvas?.drawLine(
                    planetTxtPosiCoupleMap[item.key]!!.split(",")[0].toFloat(),
                    planetTxtPosiCoupleMap[item.key]!!.split(",")[1].toFloat(),
                    planetPosiCoupleMap[item.key]!!.split(",")[0].toFloat(),
                    planetPosiCoupleMap[item.key]!!.split(",")[1].toFloat(), mPaint
                )
            }
        }

    }


    /**
     * 绘制 星体点
     *
     * @param canvas
     */
    fun drawPlanetPoint(canvas: Canvas?) {
        // Gets each angle the same way as drawHouseLine, draws the dot and then places the label.
        // The dot's color stays on the Paint, so the label is drawn in the same color.
        var angle: Float
        try {
            //       绘制 星体点
            for (item in planet_data) {
                // A planet whose key is not in planetMap gets no dot or label, and drawPhaseLine
                // skips aspect lines that touch it.
                if (!planetMap.containsKey(item.key)) {
                    continue
                }
                mPaint.color = Color.parseColor(planetMap[item.key]!!.split(",")[1])
                val planetIndex = constellationMap[item.value]!!.split(",")[0].toInt()
                val indexDegree = constellationMap[firstHouseToConstell]!!.split(",")[0].toInt()
                val azimuth = planetIndex - indexDegree - 1
                // Rising 羊 at 10° (re-degree 20), a planet in 羊 at 12°: azimuth -1 gives -180 -
                // (-30 + 20 + 12) = -182.
                angle =
                    (-180f - (azimuth * 30f + firstHouseReDegree + item.degree + item.fraction / 60))//星体实际角度
                if (angle < -360) {
                    angle += 360
                }
                // Type 0 puts every point on the seventh ring. Otherwise kind 0 stays on the seventh
                // ring and other kinds go to a separate map on the eighth ring. Each ring has its own occupied map, so a
                // label avoids only labels on its own ring.
                if (type == 0) {
                    savePostionInMap(angle, planetPosiSingleMap, item.key, seveCircleRadius)
                    canvas?.drawCircle(
                        planetPosiSingleMap[item.key]!!.split(",")[0].toFloat(),
                        planetPosiSingleMap[item.key]!!.split(",")[1].toFloat(),
                        DimensionUtils.dip2px(context, planetRadius).toFloat(),
                        mPaint
                    )
                } else {
                    if (item.kind == 0) {
                        savePostionInMap(angle, planetPosiSingleMap, item.key, seveCircleRadius)
                        canvas?.drawCircle(
                            planetPosiSingleMap[item.key]!!.split(",")[0].toFloat(),
                            planetPosiSingleMap[item.key]!!.split(",")[1].toFloat(),
                            DimensionUtils.dip2px(context, planetRadius).toFloat(),
                            mPaint
                        )
                    } else {
                        savePostionInMap(angle, planetPosiCoupleMap, item.key, eighthCircleRadius)
                        canvas?.drawCircle(
                            planetPosiCoupleMap[item.key]!!.split(",")[0].toFloat(),
                            planetPosiCoupleMap[item.key]!!.split(",")[1].toFloat(),
                            DimensionUtils.dip2px(context, planetRadius).toFloat(),
                            mPaint
                        )
                    }
                }
                //绘制星体文字
                if (item.kind == 0) {
                    // The label ring and occupancy map follow kind, not type: kind 0 uses the
                    // sixth ring, other kinds the ring at 0.48. The text size is the one
                    // drawHouseTxt left on the Paint.
                    drawPlanetsTxt(
                        planet_data.indexOf(item),
                        angle,
                        canvas,
                        sixthCircleRadius,
                        degreeOccupiedSingleMap,
                        planetTxtPosiSingleMap
                    )
                } else {
                    drawPlanetsTxt(
                        planet_data.indexOf(item),
                        angle,
                        canvas,
                        sixAndHalfCircleRadius,
                        degreeOccupiedCoupleMap,
                        planetTxtPosiCoupleMap
                    )
                }

            }
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: ArrayIndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }

    /**
     * 根据判断此位置是否可以放置星体文字来放置星体文字
     *
     * @param index 星体序号---第一个星体不用判断是否已有文字
     * @param planetPosi 星体位置角度
     * @param canvas
     * @param radius 星体文字所在环的半径
     * @param occupiedMap 星体占领度数哈希表
     * @param txtPosMap 星体文字坐标表
     */
    private fun drawPlanetsTxt(
        index: Int,
        planetPosi: Float,
        canvas: Canvas?,
        radius: Float,
        occupiedMap: MutableMap<Int, Int>,
        txtPosMap: MutableMap<String, String>
    ) {
        // Stops when the index does not point into planet_data.
        if (index < 0 || index >= planet_data.size) return
        //第一个星体的文字向-360方向偏移planetTxtOffsetDegree度，其余星体的文字向-360方向移动直到不与已有文字重叠
        var offsetPosi: Int
        if (index == 0) {
            // The first planet skips the occupancy check: a dot at -205.4 gives -211.4, which
            // toInt truncates toward zero to -211.
            offsetPosi = (planetPosi - planetTxtOffsetDegree).toInt()
            if (offsetPosi < -360) {
                offsetPosi += 360
            }
        } else {
            // toInt truncates toward zero, so a dot at -205.7 starts the search at -205 and steps
            // toward -360 past marked degrees.
            val posi = judgeDegreeIfHaveTxt(planetPosi.toInt(), occupiedMap)
            offsetPosi = posi
        }

        // The position is stored before setOccupiedDegreeAndText reads it back from the label map
        // for the planet's kind.
        savePostionInMap(
            offsetPosi.toFloat(),
            txtPosMap,
            planet_data[index].key,
            radius
        )
        setOccupiedDegreeAndText(index, offsetPosi, radius, canvas, occupiedMap)
    }

    /**
     * 设置星体文字占领的度数区域，避免在该区域放置同盘文字
     *
     * @param index 星体文字索引
     * @param offsetPosi 当前星体文字度数
     * @param radius 当前环的半径
     * @param canvas 画布
     * @param map 星体占领度数哈希表
     */
    fun setOccupiedDegreeAndText(
        index: Int,
        offsetPosi: Int,
        radius: Float,
        canvas: Canvas?,
        map: MutableMap<Int, Int>
    ) {
        // Reads from the label map matching kind, which is the map drawPlanetsTxt chose by the
        // same kind, so the two choices must stay in step.
        if (planet_data[index].kind == 0) {
            canvas?.drawText(
                planet_data[index].key,
                planetTxtPosiSingleMap[planet_data[index].key]!!.split(",")[0].toFloat(),
                planetTxtPosiSingleMap[planet_data[index].key]!!.split(",")[1].toFloat(), mPaint
            )
        } else {
            canvas?.drawText(
                planet_data[index].key,
                planetTxtPosiCoupleMap[planet_data[index].key]!!.split(",")[0].toFloat(),
                planetTxtPosiCoupleMap[planet_data[index].key]!!.split(",")[1].toFloat(), mPaint
            )
        }
        // Each label claims minDistance degrees on each side, 13 whole degrees in all.
        val leftDegree = offsetPosi - minDistance
        val rightDegree = offsetPosi + minDistance
        // Near 0, with offsetPosi -3: left is -9 and right is 3, so -9..0 and -360..-357 are
        // marked.
        if (offsetPosi > -minDistance) { //区间越过0度: 左段标记到0, 右段从-360接续
            for (i in leftDegree..0) {
                map[i] = 1
            }
            for (i in -360..rightDegree - 360) {
                map[i] = 1
            }
        } else if (offsetPosi < minDistance - 360) { //区间越过-360度: 左段接续到0, 右段从-360开始
            for (i in leftDegree + 360..0) {
                map[i] = 1
            }
            for (i in -360..rightDegree) {
                map[i] = 1
            }
        } else {
            // 普通区间
            if (leftDegree <= rightDegree) {
                // For offsetPosi -200, this marks -206 through -194.
                for (i in leftDegree..rightDegree) {
                    map[i] = 1
                }
            }
        }
    }

    /**
     * housePosMap, the divider maps and constellationMap are not cleared here; each draw reassigns
     * their entries by key.
     */
    fun clearData() {
        planetPosiSingleMap.clear()
        planetPosiCoupleMap.clear()

        constellTxtAngleMap.clear()
        houseTxtAngleMap.clear()

        constellTxtPosMap.clear()
        houseTxtposMap.clear()

        planetTxtPosiSingleMap.clear()
        planetTxtPosiCoupleMap.clear()
        degreeOccupiedSingleMap.clear()
        degreeOccupiedCoupleMap.clear()
    }

    /**
     * Clears the old positions and schedules onDraw, which recomputes everything from the new
     * lists.
     */
    fun setData(data: GetAstrolabeDataBeanResp.DataBean, type:Int) {
        this.planet_data = data.planet_data
        this.house_data = data.house_data
        this.phase_line = data.phase_data

        this.type = type

        clearData()
        invalidate()
    }


    /**
     * 根据角度和半径计算坐标点并存入Map
     */
    fun savePostionInMap(
        angle: Float,
        map: MutableMap<String, String>,
        key: String,
        radius: Float
    ) {
        // Every branch stores x = cos·roundX·radius and y = sin·roundX·radius. With the y axis
        // pointing down, -90 is straight up and -180 is left: angle -180, roundX 500 and radius
        // 0.9 give about "-450,0".
        when {
            (-angle <= 90) -> {
                map[key] =
                    "${cos(angle * Math.PI / 180) * roundX * radius},${sin(angle * Math.PI / 180) * roundX * radius}"
            }
            ((-angle > 90) && (-angle <= 180)) -> {
                map[key] =
                    "${cos(angle * Math.PI / 180) * roundX * radius},${sin(angle * Math.PI / 180) * roundX * radius}"
            }
            ((-angle > 180) && (-angle <= 270)) -> {
                map[key] =
                    "${cos(angle * Math.PI / 180) * roundX * radius},${sin(angle * Math.PI / 180) * roundX * radius}"
            }
            else -> {
                map[key] =
                    "${cos(angle * Math.PI / 180) * roundX * radius},${sin(angle * Math.PI / 180) * roundX * radius}"
            }
        }
    }

    /**
     * 判断此区域是否被放置星体文字占领，被占领则向-360方向寻找未占领的度数
     * @param degree 待判断的度数
     */
    fun judgeDegreeIfHaveTxt(degree: Int, map: MutableMap<Int, Int>): Int {
        // Recurses toward -360 until it reaches a degree whose mark is not 1, and returns that
        // degree.
        return if (map[degree] == 1) {
            val newDegree = degree - 1
            // -360 is the same direction as 0, so the search continues from 0, and anything below
            // -360 continues from -1.
            if (newDegree == -360) {
                judgeDegreeIfHaveTxt(0, map)
            } else if (newDegree < -360) {
                judgeDegreeIfHaveTxt(-1, map)
            } else {
                judgeDegreeIfHaveTxt(newDegree, map)
            }
        } else
            degree
    }

    /**
     * 绘制行星相位线
     *
     * @param canvas
     */
    private fun drawPhaseLine(canvas: Canvas?) {
        for (i in phase_line.indices) {
            if (!planetMap.containsKey(phase_line[i].from) || !planetMap.containsKey(phase_line[i].to)) {
                continue
            }
            mPaint.strokeWidth = phaseLineSize
            // Action values outside 1 to 5 keep whatever color the Paint already has.
            if (phase_line[i].action == 1) {
                mPaint.color = Color.parseColor(phaseLineColor[0])
            } else if (phase_line[i].action == 2) {
                mPaint.color = Color.parseColor(phaseLineColor[1])
            } else if (phase_line[i].action == 3) {
                mPaint.color = Color.parseColor(phaseLineColor[2])
            } else if (phase_line[i].action == 4) {
                mPaint.color = Color.parseColor(phaseLineColor[3])
            } else if (phase_line[i].action == 5) {
                mPaint.color = Color.parseColor(phaseLineColor[4])
            }
            // With type 0 both ends come from the single-ring dots. Otherwise "from" comes from
            // the second ring and "to" from the first, and a key missing from that map throws
            // NullPointerException, which onDraw catches.
            if (type == 0) {
                canvas?.drawLine(
                    planetPosiSingleMap[phase_line[i].from]!!.split(",")[0].toFloat(),
                    planetPosiSingleMap[phase_line[i].from]!!.split(",")[1].toFloat(),
                    planetPosiSingleMap[phase_line[i].to]!!.split(",")[0].toFloat(),
                    planetPosiSingleMap[phase_line[i].to]!!.split(",")[1].toFloat(), mPaint
                )
            } else {
                canvas?.drawLine(
                    planetPosiCoupleMap[phase_line[i].from]!!.split(",")[0].toFloat(),
                    planetPosiCoupleMap[phase_line[i].from]!!.split(",")[1].toFloat(),
                    planetPosiSingleMap[phase_line[i].to]!!.split(",")[0].toFloat(),
                    planetPosiSingleMap[phase_line[i].to]!!.split(",")[1].toFloat(),
                    mPaint
                )
            }
        }
    }

    /**
     * 绘制星座环
     */
    fun drawConstellationRing(canvas: Canvas?) {
        // The style is FILL here: it is the Paint default on the first draw, and drawHouseCircle
        // resets it. These are therefore solid discs, and the sign band is what stays visible
        // between 0.9 and 0.76.
        mPaint.color = Color.parseColor(constellCircleColor)
        mPaint.strokeWidth = DimensionUtils.dip2px(context, houseLineSize).toFloat()
        canvas?.drawCircle(0F, 0F, roundX * firCircleRadius, mPaint)
        mPaint.color = Color.parseColor(houseCircleColor)
        canvas?.drawCircle(0F, 0F, roundX * thirdCircleRadius, mPaint)

    }


    /**
     * 处理宫位所在角度数据
     * 绘制宫位数
     */
    fun drawHouseTxt(canvas: Canvas?) {
        try {
            mPaint.textSize = DimensionUtils.dip2px(context, houseTxtSize).toFloat()
            //整宫位置保存 首尾两点中点位置即是宫位数所在的位置 特殊位置即第一宫与倒数第一宫的位置特殊处理
            for (i in house_data.indices) {
                // A house label sits midway between its own line and the next house's line; the
                // last house pairs with house 1.
                val startDegree = houseTxtAngleMap[(i + 1).toString()]!!
                val endDegree: Float =
                    when (i) {
                        house_data.size - 1 -> {
                            houseTxtAngleMap["1"]!!
                        }
                        else -> {
                            houseTxtAngleMap[(i + 2).toString()]!!
                        }
                    }
                // Across the 0/-360 seam, for example with start -340 and end -5, (-340 - 5 + 360)
                // / 2 = 7.5, which points the same way as -352.5.
                if (abs(startDegree - endDegree) > 180) {
                    houseTxtAngleMap[(i + 1).toString()] = (startDegree + endDegree + 360) / 2
                } else {
                    // By now key "1" already holds house 1's midpoint from i = 0, so the last
                    // house measures to -180, where house 1 starts: -150 gives -165. Key "12"
                    // matches i + 1 only when house_data has 12 entries.
                    if (i == house_data.size - 1) {//最后一宫特殊处理
                        houseTxtAngleMap["12"] = (startDegree - 180) / 2
                    } else {
                        houseTxtAngleMap[(i + 1).toString()] = (startDegree + endDegree) / 2
                    }
                }
            }
            for (item in houseTxtAngleMap) {
                // House numbers sit on the fourth radius, inside the band between the house lines'
                // ends.
                savePostionInMap(item.value, houseTxtposMap, item.key, forthCircleRadius)
            }
            for (item in houseTxtposMap) {
                val x = item.value.split(",")[0].toFloat()
                val y = item.value.split(",")[1].toFloat()
                // The color cycles every four houses by house number.
                mPaint.color = Color.parseColor(houseTxtColorList[item.key.toInt() % 4])
                val fontMetrics = Paint.FontMetrics()
                mPaint.getFontMetrics(fontMetrics)
                val textOffset = (fontMetrics.descent + fontMetrics.ascent) / 2
                canvas?.drawText(item.key, x, y - textOffset, mPaint)
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }
}
