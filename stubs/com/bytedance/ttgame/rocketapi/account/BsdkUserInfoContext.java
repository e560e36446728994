// Stand-in for the account module's user info (com.bytedance.ttgame.rocketapi.account): the type the web view and bridge hold for the signed-in user.
package com.bytedance.ttgame.rocketapi.account;

public class BsdkUserInfoContext {
}
