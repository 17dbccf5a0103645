/*
 * Builds, as plain strings, every server address the app calls. A fixed root is joined to a
 * relative path, mostly under baseUrl with a ".do" suffix, and each builder returns a new string
 * on every call with no state beyond the constants. serverUrl reads the system property once, when
 * the class initializes. The property must therefore be set before DataUrl is first used, and
 * every field and builder derived from serverUrl then stays fixed for the life of the process.
 */
package lorlania.com.sharejade.base;

public class DataUrl {
    /**
     * The server's root; the system property "sharejade.server" (e.g. "http://127.0.0.1:8080/")
     * points the app at another one.
     */
    public static final String serverUrl = System.getProperty("sharejade.server", "https://api.shop.example/");
    /**
     * base url
     */
    public static final String baseUrl = serverUrl + "jewel/";
    /**
     * htmlUrl and htmlUrlII are literals that do not follow serverUrl, so the "sharejade.server"
     * setting leaves them on the default host.
     */
    public static final String htmlUrl = "https://api.shop.example/jewelry/view/";
    public static final String htmlUrlII = "https://api.shop.example/";
    /**
     * Returns a constant string; unlike the URL builders, it joins nothing to a root.
     */
    public static String uploadImageKey() {
        return "YOUR_UPLOAD_IMAGE_KEY";
    }

    /**
     * imgUrl ends in "/", so relative image paths (such as uploadImg's answers) append to it directly.
     */
    public static final String imgUrl = serverUrl;


    public static String login() {
        return baseUrl + "user/login.do";
    }

    /**
     * 短信验证
     *
     * @return
     */
    public static String sendSMS() {
        return baseUrl + "user/sendSMS.do";
    }

    /**
     * 注册
     *
     * @return
     */
    public static String regist() {
        return baseUrl + "user/regist.do";
    }

    /**
     * 忘记密码
     *
     * @return
     */
    public static String forgetPassword() {
        return baseUrl + "user/forgetPassword.do";
    }

    /**
     * 首页
     *
     * @return
     */
    public static String findHome() {
        // The goods/ builders, such as findHome, search and findGoodsDetail, share baseUrl and
        // differ only in the path after it, so a new endpoint is one more method of this shape.
        return baseUrl + "goods/findHome.do";
    }

    /**
     * 查找分类以及搜索热词
     *
     * @return
     */
    public static String findSearch() {
        return baseUrl + "goods/findSearch.do";
    }

    /*
     *  清空历史搜索记录
     */
    public static String clearUserSearch() {
        return baseUrl + "user/clearUserSearch.do";
    }

    /*
       搜索
     */
    public static String search() {
        return baseUrl + "goods/search.do";
    }
    /*
      推荐商品
    */
    public static String findRecommend() {
        return baseUrl + "goods/findRecommend.do";
    }

    /*
    获取二级分类
    */
    public static String findTpeByPname() {
        // The path keeps the spelling "findTpeByPname"; changing that text changes the address
        // requested.
        return baseUrl + "goods/findTpeByPname.do";
    }
    /*
    获取二级分类商品
    */
    public static String findGoodsByPrice() {
        return baseUrl + "goods/findGoodsByPrice.do";
    }
    /*
       分类美饰特产
    */
    public static String findGoodsBySpecial() {
        return baseUrl + "goods/findGoodsBySpecial.do";
    }
    /*
      商品详情
       */
    public static String findGoodsDetail() {
        return baseUrl + "goods/findGoodsDetail.do";
    }

    /*
      商品评价
       */
    public static String findGoodsEvaluateAll() {
        // Reviews are read under the goodsEvaluate/ segment, while addGoodsEvaluate below writes
        // under order/, so the two use different path prefixes.
        return baseUrl + "goodsEvaluate/findGoodsEvaluateAll.do";
    }
    
    /**
     * 收藏商品
     *
     * @return
     */
    public static String collectionGood() {
        return baseUrl + "usercollectionGood/collectionGood.do";
    }

    /*
        显示商品进购物车
     */
    public static String showShoppingCart() {
        return baseUrl + "shoppingCart/showShoppingCart.do";
    }

    /*
      购物车数量
   */
    public static String findShoppingCartNum() {
        return baseUrl + "shoppingCart/findShoppingCartNum.do";
    }

    /*
      添加到购物车
   */
    public static String addShoppingCart() {
        return baseUrl + "shoppingCart/addShoppingCart.do";
    }

    /*
   查询购物车
*/
    public static String findShoppingCart() {
        return baseUrl + "shoppingCart/findShoppingCart.do";
    }

    /*
  删除购物车
*/
    public static String delShooppingCart() {
        // The method names keep the "Shoopping" spelling of their paths. The path text is what
        // the server receives, so renaming a method changes nothing on the wire.
        return baseUrl + "shoppingCart/delShooppingCart.do";
    }

    /*
  购物车编辑
*/
    public static String editShooppingCart() {
        return baseUrl + "shoppingCart/editShooppingCart.do";
    }

    /*
       查看购物车
    */
    public static String goGalance() {
        return baseUrl + "shoppingCart/goGalance.do";
    }

    /*
      根据分类查看商品
    */
    public static String findGoodsByType() {
        return baseUrl + "goods/findGoodsByType.do";
    }
    /*
    直接购买
    */
    public static String buyNow() {
        return baseUrl + "shoppingCart/buyNow.do";
    }
    /*
    分享购买
    */
    public static String shareNow() {
        return baseUrl + "shoppingCart/shareNow.do";
    }
    /*
     提交订单
      */
    public static String submitOrder() {
        return baseUrl + "order/submitOrder.do";
    }

    /*
    查询收货地址
     */
    public static String findUserAddress() {
        return baseUrl + "userAddress/findUserAddress.do";
    }
    /*
     添加收货地址
      */
    public static String addUserAddress() {
        return baseUrl + "userAddress/addUserAddress.do";
    }
    /*
         删除地址
          */
    public static String deleteUserAddress() {
        return baseUrl + "userAddress/deleteUserAddress.do";
    }
    /*
             修改地址
              */
    public static String updateUserAddress() {
        return baseUrl + "userAddress/updateUserAddress.do";
    }
    /*
     查询收货地址详情
       */
    public static String userAddress() {
        // This builder sits among the address builders but uses the "Bug/" segment rather than
        // userAddress/.
        return baseUrl + "Bug/userAddress.do";
    }
    /*
    设置默认地址
     */
    public static String updateUserAddressDefault() {
        return baseUrl + "userAddress/updateUserAddressDefault.do";
    }


   /*
    请求个人账户信息
     */
    public static String showUserDetail() {
        return baseUrl + "user/showUserDetail.do";
    }

    /*
   请求自己的基本信息
    */
    public static String findUser() {
        return baseUrl + "user/findUser.do";
    }

    /*
    申请成为代理
    */
    public static String joinCooperate() {
        return baseUrl + "join/joinCooperate.do";
    }

    /**
     * 支付订单
     */
    public static String payOrder() {
        return baseUrl + "order/payOrder.do";
    }

    /*
     修改个人信息
      */
    public static String editUserInfo() {
        return baseUrl + "user/editUserInfo.do";
    }

    /*
     上传文件
      */
    public static String uploadImg() {
        // This is the only builder not built on baseUrl. It points to another host and has no
        // ".do" suffix, unless the "sharejade.server" setting names one server for both.
        return System.getProperty("sharejade.server") == null ? "https://files.shop.example/fileUpload/upload" : serverUrl + "fileUpload/upload";
    }

    /*
    查询自己的所有喜欢的产品数量
     */
    public static String findCollectionInfo() {
        // findCollectionInfo and delCollection share the usercollectionGood/ segment with
        // collectionGood, so all favourite actions use one path prefix.
        return baseUrl + "usercollectionGood/findCollectionInfo.do";
    }

    /*
     查询待付款数据
     */
    public static String unPay() {
        return baseUrl + "order/unPay.do";
    }

    /*
重新支付
 */
    public static String renew() {
        return baseUrl + "order/renew.do";
    }

    /*
退货
*/
    public static String returnGoods() {
        return baseUrl + "order/returnGoods.do";
    }

    /*
添加评论
*/
    public static String addGoodsEvaluate() {
        return baseUrl + "order/addGoodsEvaluate.do";
    }

    /*
退款
*/
    public static String refunds() {
        return baseUrl + "order/refunds.do";
    }

    /*
     删除订单
      */
    public static String delOrder() {
        return baseUrl + "order/delOrder.do";
    }

    /*
     取消订单
      */
    public static String cancelOrder() {
        // The method is spelled cancelOrder but the path reads "cancleOrder"; the server receives
        // the path text, so that spelling has to stay as written.
        return baseUrl + "order/cancleOrder.do";
    }

    /*
     确认订单
      */
    public static String confirmOrder() {
        return baseUrl + "order/confirmOrder.do";
    }

    /*
     二维码扫码支付
      */
    public static String qrcodePay() {
        return baseUrl + "order/qrcodePay.do";
    }
    /*
   订单详情
    */
    public static String findOrderDetail() {
        return baseUrl + "order/findOrderDetail.do";
    }
    /*
    查询所有省
     */
    public static String findProvince() {
        return baseUrl + "userAddress/findProvince.do";
    }
    /*
  获取二级链接
   */
    public static String findJoinByCity() {
        return baseUrl + "userAddress/findJoinByCity.do";
    }
    /*
   分类美饰特产
    */
    public static String findGoodsByCondition() {
        return baseUrl + "goods/findGoodsByCondition.do";
    }
    /*
   取消收藏
    */
    public static String delCollection() {
        return baseUrl + "usercollectionGood/delCollection.do";
    }
    /*
    获取代理码
     */
    public static String findJoinCode() {
        // findJoinCode, findMyAgent, findNextAgent and findThreeAgent all sit under user/ and
        // differ only in the last path segment; the extra spaces after return change nothing.
        return  baseUrl + "user/findJoinCode.do";
    }
    /*
    获取我的代理
     */
    public static String findMyAgent() {
        return   baseUrl + "user/findMyAgent.do";
    }
    /*
    获取二级代理
     */
    public static String findNextAgent() {
        return baseUrl + "user/findNextAgent.do";
    }
    /*
    获取三级代理
     */
    public static String findThreeAgent() {
        return baseUrl + "user/findThreeAgent.do";
    }
    /*
    查询物流
     */
    public static String selectLogistics() {
        return baseUrl + "order/selectLogistics.do";
    }

    /*
  登録
   */
    public static String logins() {
        // logins() and login() are separate builders whose paths differ by one "s", so a caller
        // must choose the one whose endpoint it means.
        return baseUrl + "user/logins.do";
    }
    /*
    第三方登录
 */
    public static String scopeLogin() {
        return baseUrl + "user/scopeLogin.do";
    }
    /*
     获取展示地址
 */
    public static String advertised() {
        return baseUrl + "business/advertised.do";
    }
    /*
     微信绑定手机号
 */
    public static String bindAccount() {
        return baseUrl + "user/bindAccount.do";
    }
    /*
     签到
 */
    public static String addSign() {
        // The gold/ segment is used only by addSign and findSignInfo.
        return baseUrl + "gold/addSign.do";
    }
    /*
     前去签到
 */
    public static String findSignInfo() {
        return baseUrl + "gold/findSignInfo.do";
    }
/*
     查看下级会员直接购
 */
    public static String junior() {
        return baseUrl + "user/junior.do";
    }

    /**
     * 获取检查更新接口接口
     */
    public static String update() {
        // Like userAddress, this builder uses the "Bug/" segment.
        return baseUrl + "Bug/update.do";
    }

    /**
     * 分享链接
     */

    public static String shareGoods() {
        return baseUrl + "goods/shareGoods.do";
    }


    /**
     * 想成为代理商
     */
    public static String distributor() {

        // This path is under user/, while joinCooperate is under join/; the two builders name
        // separate endpoints.
        return baseUrl + "user/distributor.do";
    }
}
