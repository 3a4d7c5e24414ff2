/*
 * Holds the HTTP addresses the app calls as compile-time string constants, along with one app
 * identifier string and a set of integer codes. Every endpoint is built from BASE_URL through
 * BASE_URL_INDWEX, so the whole API moves to another host by editing one line. The paths are
 * grouped by server module: Cart, Order, User, Store, Goods, Search, Public, Index and Help. Image
 * addresses use a separate host held in PHOTO_URL and IMAGE_OSS. The object holds no state, and
 * every member is a const fixed at compile time.
 */
package com.zaltetia.yx.http

object UriConstant {

    /**
     * Must end with a slash, because "index.php/" is appended with no separator in between.
     */
    const val BASE_URL = "http://app.shop.example/"
    /**
     * Each endpoint below is this prefix followed by an /Api/<module>/<action> path, so changing
     * BASE_URL or this segment re-points every request address at once.
     */
    const val BASE_URL_INDWEX = BASE_URL + "index.php/"



    /**
     * A const val may concatenate strings only because every operand is itself const. Kotlin
     * inlines the resulting value wherever it is read, so code compiled against an older value
     * keeps that value until it is rebuilt.
     */
    const val addCart = BASE_URL_INDWEX + "/Api/Cart/addCart" //加入购物车
    const val getCartList = BASE_URL_INDWEX + "/Api/Cart/getCartList" //获取购物车列表
    const val cartSelected = BASE_URL_INDWEX + "/Api/Cart/cartSelected" //全选商品
    const val saveCartNumber = BASE_URL_INDWEX + "/Api/Cart/saveCartNumber" //修改购物车商品数量
    const val cartConfirm = BASE_URL_INDWEX + "/Api/Order/cartConfirm" //购物车结算
    const val addToOrder = BASE_URL_INDWEX + "/Api/Order/addToOrder" //提交订单
    const val delCartGoods = BASE_URL_INDWEX + "/Api/Cart/delCartGoods" //删除购物车商品
    const val user_address_list = BASE_URL_INDWEX + "/Api/User/user_address_list" //地址列表
    const val cancell_order = BASE_URL_INDWEX + "/Api/Order/cancell_order" //取消订单
    const val del_order = BASE_URL_INDWEX + "/Api/Order/del_order" //删除订单
    const val cancell_order_appeal = BASE_URL_INDWEX + "/Api/Order/cancell_order_appeal" //取消订单申诉
    const val del_order_appeal = BASE_URL_INDWEX + "/Api/Order/del_order_appeal" //删除订单申诉
    const val apply_shop_first_step = BASE_URL_INDWEX + "/Api/Store/apply_shop_first_step" //申请店铺信息
    /**
     * Names mostly copy the last path segment, but this one, pj and web do not, so trace an
     * endpoint by its path rather than by its name.
     */
    const val apply_shop_first_step2 = BASE_URL_INDWEX + "/Api/Store/apply_shop" //申请店铺信息
    const val apply_shop = BASE_URL_INDWEX + "/Api/Store/apply_shop" //申请店铺信息
     const val get_goods_comment_list = BASE_URL_INDWEX + "/Api/Goods/get_goods_comment_list" //获取商品评论信息
     const val add_user_favorite = BASE_URL_INDWEX + "/Api/User/add_user_favorite" //添加商品收藏
    const val  del_user_favorite = BASE_URL_INDWEX + "/Api/User/del_user_favorite" //取消收藏
    const val del_user_address = BASE_URL_INDWEX + "/Api/User/del_user_address" //删除地址
    const val get_help_info = BASE_URL_INDWEX + "/Api/Help/get_help_info"
    const val search_goods_list = BASE_URL_INDWEX + "/Api/Search/search_goods_list"
    const val search_data = BASE_URL_INDWEX + "/Api/Search/search_data"
    const val reset_search = BASE_URL_INDWEX + "/Api/Search/reset_search"
    const val edit_pay_password = BASE_URL_INDWEX + "/Api/User/edit_pay_password"
    //提交订单申诉
    const val post_order_appeal = BASE_URL_INDWEX + "/Api/Order/post_order_appeal"
    //获取商品规格
    const val get_goods_sku = BASE_URL_INDWEX + "/Api/Goods/get_goods_sku"
    //即刻购买订单确认
    const val buyNowConfirm = BASE_URL_INDWEX + "/Api/Order/buyNowConfirm"
    //立即购买提交订单
    const val addToOrderBuyNow = BASE_URL_INDWEX + "/Api/Order/addToOrderBuyNow"
    //获取店铺分类列表
    const val get_shop_cate_list = BASE_URL_INDWEX + "/Api/Store/get_shop_cate_list"
    //留言列表
    const val get_message_list = BASE_URL_INDWEX + "/Api/Store/get_message_list"
    //添加新地址
    const val add_user_address = BASE_URL_INDWEX + "/Api/User/add_user_address"
    //获取商品详情
    const val get_goods_detail = BASE_URL_INDWEX + "/Api/Goods/get_goods_detail"
    //获取商户配送范围
    const val get_delivery_distance = BASE_URL_INDWEX + "/Api/Store/get_delivery_distance"
    //购物车数量
    const val get_cart_num = BASE_URL_INDWEX + "/Api/Cart/get_cart_num"
    //注册
    const val register = BASE_URL_INDWEX + "/Api/Public/register"
    //登录
    const val login = BASE_URL_INDWEX + "/Api/Public/login"
    //找回密码
    const val find_password = BASE_URL_INDWEX + "/Api/Public/find_password"
    //店铺详情
    const val get_shop_detail = BASE_URL_INDWEX + "/Api/Store/get_shop_detail"
    //获取产品类型
    const val get_product_type = BASE_URL_INDWEX + "/Api/Store/get_product_type"
    //留言
    const val leaving_message = BASE_URL_INDWEX + "/Api/Store/leaving_message"
    //获取验证码
    const val get_sms_code = BASE_URL_INDWEX + "/Api/Public/get_sms_code"
    //注册完善身份信息
    const val perfect_info = BASE_URL_INDWEX + "/Api/Public/perfect_info"
    //微信登录
    const val wechat_login = BASE_URL_INDWEX + "/Api/Public/wechat_login"
    //广告位数据
    const val get_ad_list = BASE_URL_INDWEX + "/Api/Index/get_ad_list"
    //首页数据
    const val index_data = BASE_URL_INDWEX + "/Api/Index/index_data"
    //首页商品数据
    const val index_goods = BASE_URL_INDWEX + "/Api/Index/index_goods"
    //首页品牌推荐
    const val index_shop = BASE_URL_INDWEX + "/Api/Index/index_shop"
    //获取分类数据
    const val get_category_list = BASE_URL_INDWEX + "/Api/Index/get_category_list"
    //获取店铺商品数据
    const val get_shop_goods_list = BASE_URL_INDWEX + "/Api/Store/get_shop_goods_list"
    //关注店铺
    const val add_like_shop = BASE_URL_INDWEX + "/Api/User/add_like_shop"
    //取关
    const val del_like_shop = BASE_URL_INDWEX + "/Api/User/del_like_shop"
    //添加店铺收藏
    const val add_favorite_shop = BASE_URL_INDWEX + "/Api/User/add_favorite_shop"
    //订单列表
    const val order_list = BASE_URL_INDWEX + "/Api/Order/order_list"
    //订单支付
    const val orderPay = BASE_URL_INDWEX + "/Api/Order/orderPay"
    //订单评价
    const val pj = BASE_URL_INDWEX + "/Api/Order/setOrderComment"
    //取消收藏
    const val del_favorite_shop = BASE_URL_INDWEX + "/Api/User/del_favorite_shop"
    //订单申诉列表
    const val order_appeal_list = BASE_URL_INDWEX + "/Api/Order/order_appeal_list"
    //订单申诉详情
    const val order_appeal_detials = BASE_URL_INDWEX + "/Api/Order/order_appeal_detials"


    //订单详情
    const val order_details = BASE_URL_INDWEX + "/Api/Order/order_details"





    /**
     * A literal identifier string that is not built from BASE_URL, so host changes leave it
     * untouched.
     */
    const val WX_ID = "WECHAT_APP_ID"

    /**
     * The integer constants in this object (11, 17–21 and 23–29) are all different from each
     * other, so give any new one a value not already in that set.
     */
    const val YY = 26
    const val VIP = 27
    //文章信息
    const val web = BASE_URL_INDWEX + "/Api/Public/get_article_info"

    //商品分类
    const val Sort = 21


    /**
     * Media addresses use their own host rather than BASE_URL, so moving the API server leaves
     * image addresses unchanged.
     */
    const val PHOTO_URL = "http://media.shop.example/"

    /**
     * Holds the same value as PHOTO_URL, but the two are separate constants, so editing one leaves
     * the other as it was.
     */
    const val IMAGE_OSS = "http://media.shop.example/"

    const val CZ = 24
    const val CZ2 = 28
    const val CZ3 = 29
    const val DD = 25
    const val WX = 11

    const val WX2 = 23
    const val PWLOGIN = 17
    const val RZ = 18
    const val Cart = 19

    const val Home = 20

}
