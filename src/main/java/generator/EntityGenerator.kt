/*
 * Declares a greenDAO schema at version 1 and writes generated entity and DAO sources for it. main
 * creates one Schema and passes it to five helpers. Each helper registers an entity with an
 * autoincrementing Long id and its columns. The filled schema then goes to DaoGenerator. The
 * helpers only change that shared schema, so every add call must run before generateAll, which
 * emits only the entities present at that moment.
 */
package generator

import org.greenrobot.greendao.generator.DaoGenerator
import org.greenrobot.greendao.generator.Entity
import org.greenrobot.greendao.generator.Schema

/**
 * The output directory comes from the first command-line argument. getOrElse falls back to the
 * built-in path only when args is empty, and any further arguments are ignored.
 */
fun main(args: Array<String>) {
    //数据库版本
    val schema = Schema(1, "com.brinevo.gov.log.greendao")

    // The helpers return nothing and work only by adding to schema, so an entity whose call is
    // removed here is simply not generated.
    addInitInfoEntity(schema)
    addExitInfoEntity(schema)
    addEventInfoEntity(schema)
    addPageInfoEntity(schema)
    addPriorityConfigEntity(schema)

    //自动生成实体类代码 生成文件输出路径
    val daoGenerator = DaoGenerator()
    //需要根据你项目的路径去设置（第一个参数）

    daoGenerator.generateAll(schema, args.getOrElse(0) { "/Users/developer/workspace/app/plugins/flutter_new_log/android/src/main/java-gen" })
}

private fun addPriorityConfigEntity(schema: Schema) {
    // The entity name becomes the generated class name, and greenDAO derives the table name from
    // it unless one is set explicitly.
    val entity = schema.addEntity("PriorityConfig")
    //主键自增
    entity.addLongProperty("id").primaryKey().autoincrement()
    entity.addStringProperty("type")
    entity.addStringProperty("name")
    // No property in these helpers calls notNull(), so greenDAO generates boxed, nullable types,
    // such as Integer for priority, instead of primitives.
    entity.addIntProperty("priority")
}

/**
 * 生成启动信息
 * @param schema 数据库
 */
private fun addInitInfoEntity(schema: Schema) {
    val entity = schema.addEntity("InitInfo")
    //主键自增
    entity.addLongProperty("id").primaryKey().autoincrement()
    entity.addStringProperty("logType")
    entity.addStringProperty("uid")
    entity.addStringProperty("uuid")
    entity.addLongProperty("launchId")
    entity.addStringProperty("utmCnt_a")
    entity.addStringProperty("lver")
    entity.addIntProperty("priority")
    entity.addStringProperty("bdata")
    entity.addStringProperty("ipAdder")
    // The location is kept as two separate nullable Double columns, not as one combined value.
    entity.addDoubleProperty("lat")
    entity.addDoubleProperty("lng")
    entity.addStringProperty("phoneModel")
    entity.addStringProperty("carrier")

    entity.addStringProperty("network")
    entity.addStringProperty("scr")
    entity.addStringProperty("os")

    entity.addLongProperty("createTime")
    entity.addStringProperty("b")
    entity.addStringProperty("umEventId")
    entity.addStringProperty("tech")
}

/**
 * 生成终止信息
 * @param schema 数据库
 */
private fun addExitInfoEntity(schema: Schema) {
    // ExitInfo repeats most InitInfo columns but drops ipAdder, lat, lng, carrier, network, scr
    // and b, and adds utmCnt with no suffix.
    val entity = schema.addEntity("ExitInfo")
    //主键自增
    entity.addLongProperty("id").primaryKey().autoincrement()
    entity.addStringProperty("logType")
    entity.addStringProperty("uuid")
    entity.addStringProperty("uid")
    entity.addLongProperty("launchId")
    entity.addStringProperty("utmCnt")
    entity.addStringProperty("umEventId")
    entity.addIntProperty("priority")
    entity.addStringProperty("bdata")
    entity.addStringProperty("tech")
    entity.addLongProperty("createTime")

    entity.addStringProperty("lver")
    entity.addStringProperty("os")
    entity.addStringProperty("phoneModel")
    entity.addStringProperty("utmCnt_a")
}

/**
 * 生成事件信息
 * @param schema 数据库
 */
private fun addEventInfoEntity(schema: Schema) {
    val entity = schema.addEntity("EventInfo")
    //主键自增
    entity.addLongProperty("id").primaryKey().autoincrement()
    entity.addStringProperty("utmCnt_b")
    entity.addStringProperty("utmCnt_a")
    entity.addStringProperty("scr")
    // The pair mx and my is stored as Double columns next to the String column scr.
    entity.addDoubleProperty("mx")
    entity.addDoubleProperty("my")
    entity.addStringProperty("uuid")
    entity.addStringProperty("uid")
    entity.addStringProperty("evt")
    entity.addStringProperty("logType")
    entity.addStringProperty("utmCnt_c")
    entity.addStringProperty("utmCnt_d")
    // utmCnt_e is a Long here and in PageInfo, while every other utmCnt column is a String.
    entity.addLongProperty("utmCnt_e")
    entity.addLongProperty("launchId")
    entity.addStringProperty("umEventId")
    entity.addIntProperty("priority")
    entity.addStringProperty("bdata")
    entity.addStringProperty("tech")
    entity.addLongProperty("createTime")
    entity.addStringProperty("lver")
    entity.addStringProperty("os")
    entity.addStringProperty("phoneModel")
}

/**
 * 生成页面信息
 * @param schema 数据库
 */
private fun addPageInfoEntity(schema: Schema) {
    // PageInfo has EventInfo's columns except scr, mx, my, evt, utmCnt_c and utmCnt_d, and it adds
    // utmUrl and pageName in their place.
    val entity = schema.addEntity("PageInfo")
    //主键自增
    entity.addLongProperty("id").primaryKey().autoincrement()
    entity.addStringProperty("utmCnt_b")
    entity.addStringProperty("utmCnt_a")
    entity.addStringProperty("uuid")
    entity.addStringProperty("utmUrl")
    entity.addStringProperty("logType")
    entity.addLongProperty("launchId")
    entity.addLongProperty("utmCnt_e")
    entity.addStringProperty("umEventId")
    entity.addStringProperty("pageName")
    entity.addIntProperty("priority")
    entity.addStringProperty("bdata")
    entity.addStringProperty("tech")
    entity.addLongProperty("createTime")
    entity.addStringProperty("lver")
    entity.addStringProperty("os")
    entity.addStringProperty("phoneModel")
    entity.addStringProperty("uid")
}
