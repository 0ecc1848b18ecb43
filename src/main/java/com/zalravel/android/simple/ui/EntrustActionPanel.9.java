package com.zalravel.android.simple.ui;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.LinkRequest;
import com.zalravel.android.simple.base.QueryGridView;

/**
 * Query page that maps its page's funcId to one LinkRequest and sends it when the page becomes
 * active; pages failing the login and trade-state checks are redirected to another page instead.
 */
public class EntrustActionPanel extends QueryGridView
{
	boolean specialQuery;

	public String businessType = "";

	@Override
	public void onEnabled(boolean isLocal)
	{
		// Stays null for funcIds with no case, and then nothing is sent.
		LinkRequest request = null;
		// segResult is reset to -1 on every activation, before any early return, so a result from
		// an earlier visit is not reused.
		segResult = -1;
		// All redirect checks are skipped when the city configuration sets skipLoginCheck;
		// otherwise they run in order and the first one that matches opens another page and stops.
		if (!AppState.city.skipLoginCheck)
		{
			// If the app context takes over this page for its funcId, nothing else runs here.
			if (appContext.interceptPage(pageInfo.funcId, isLocal, appContext.resolveContainer(hostView)))
				return;
			// Not logged in to trading and the function needs it: the funcId is saved before
			// opening page 2050, so the flow can come back to this page afterwards.
			if (!AppState.tradeLoggedIn && AppState.isFunctionAvailable(pageInfo.funcId, 0))
			{
				AppState.setSavedOrientation(pageInfo.funcId);
				appContext.openPage(2050, null, null, appContext.resolveContainer(hostView));
				return;
			}
			// The same save-then-redirect pattern, to page 4020, for trade codes while
			// group4000Enabled is false.
			if (!AppState.group4000Enabled && AppState.isTradeCode(pageInfo.funcId))
			{
				AppState.setSavedOrientation(pageInfo.funcId);
				appContext.openPage(4020, null, null, appContext.resolveContainer(hostView));
				return;
			}
			// The same pattern, to page 4691, for market codes while cancelPending is false.
			if (!AppState.cancelPending && AppState.isMarketCode(pageInfo.funcId))
			{
				AppState.setSavedOrientation(pageInfo.funcId);
				appContext.openPage(4691, null, null, appContext.resolveContainer(hostView));
				return;
			}
		}
		// The loading flag blocks a second request while one is in flight, so repeated onEnabled
		// calls do not send duplicates; funcId 2100 never sends anything from this panel.
		if (loading || pageInfo.funcId == 2100)
		{
			return;
		}
		// Set before the switch and not cleared here, so if no case matches, loading stays true
		// and later onEnabled calls return early until something else resets it.
		loading = true;
		// A pending reload request of 1 is cleared here, since this activation reloads the data
		// anyway.
		if (pageInfo.reloadFlag == 1)
			pageInfo.reloadFlag = 0;
		// Each case picks the request code and sometimes an extra last argument; several funcIds
		// share one code. alternateQuery picks the other code where a case has two, and some cases
		// also depend on the city code.
		switch (pageInfo.funcId)
		{
		case 541:
			request = new LinkRequest(541, 1, this);
			break;
		case 1071:
		case 2107:
			request = new LinkRequest(117, 1, this);
			break;
		case 2105:
		case 13665:
			request = new LinkRequest(alternateQuery ? 120 : 152, 1, this);
			break;
		case 2106:
			request = new LinkRequest(116, 1, this);
			break;
		case 2108:
			request = new LinkRequest(alternateQuery ? 120 : 113, 1, this);
			break;
		case 2109:
			request = new LinkRequest(114, 1, this);
			break;
		case 2120:
			request = new LinkRequest(631, 1, this);
			break;
		case 2121:
			// setDate is called before the request is built in the dated cases, so the date range
			// is set before the request is filled and sent.
			setDate();
			request = new LinkRequest(115, 1, this);
			break;
		case 2123:
			setDate();
			request = new LinkRequest(125, 1, this);
			break;
		case 2124:
			setDate();
			request = new LinkRequest(121, 1, this);
			break;
		case 2125:
			setDate();
			request = new LinkRequest(123, 1, this);
			break;
		case 2126:
			request = new LinkRequest(122, 1, this);
			break;
		case 2132:
			request = new LinkRequest(127, 1, this);
			break;
		case 2137:
			request = new LinkRequest(341, 1, this);
			break;
		case 2139:
			request = new LinkRequest(alternateQuery ? 343 : 194, 1, this);
			break;
		case 2141:
			setDate();
			request = new LinkRequest(197, 1, this);
			break;
		case 2142:
			request = new LinkRequest(alternateQuery ? 195 : 194, 1, this);
			break;
		case 2146:
			request = new LinkRequest(117, 1, this);
			break;
		case 2153:
			setDate();
			request = new LinkRequest(630, 1, this);
			break;
		case 2154:
			setDate();
			request = new LinkRequest(511, 1, this);
			break;
		case 2155:
			setDate();
			request = new LinkRequest(651, 1, this);
			break;
		case 2515:
		case 2524:
		case 4160:
			request = new LinkRequest(137, 1, this);
			break;
		case 2519:
		case 4156:
		case 4358:
		case 4616:
			request = new LinkRequest(alternateQuery ? 141 : 157, 1, this);
			break;
		case 2520:
		case 4158:
		case 4620:
			setDate();
			request = new LinkRequest(135, 1, this);
			break;
		case 2521:
		case 4157:
		case 4621:
			setDate();
			request = new LinkRequest(136, 1, this);
			break;
		case 2522:
		case 4155:
		case 4362:
		case 4619:
			request = new LinkRequest(alternateQuery ? 141 : 134, 1, this);
			break;
		case 2523:
			request = new LinkRequest(639, 1, this);
			break;
		case 2525:
			// businessType is set from PARAM_JIJIN_CHAXUNDAIMA only in these fund cases and
			// otherwise keeps its last value, which starts as an empty string.
			businessType = AppUtil.getParamValue("PARAM_JIJIN_CHAXUNDAIMA", false);
			request = new LinkRequest(145, 1, this);
			break;
		case 2526:
		case 2530:
		case 4161:
			businessType = AppUtil.getParamValue("PARAM_JIJIN_CHAXUNDAIMA", false);
			request = new LinkRequest(154, 1, this);
			break;
		case 2528:
			request = new LinkRequest(149, 1, this);
			break;
		case 2529:
			request = new LinkRequest(189, 1, this);
			break;
		case 2533:
		case 4159:
		case 4361:
		case 4617:
			request = new LinkRequest(alternateQuery ? 141 : 137, 1, this);
			break;
		case 2534:
			request = new LinkRequest(664, 1, this);
			break;
		case 2535:
			request = new LinkRequest(665, 1, this);
			break;
		case 2602:
			request = new LinkRequest(145, 1, this);
			break;
		case 2603:
			// specialQuery is set to true here and never cleared in this method, so it stays true
			// for later queries on this instance.
			specialQuery = true;
			request = new LinkRequest(616, 1, this);
			break;
		case 2607:
			request = new LinkRequest(alternateQuery ? 552 : 553, 1, this);
			break;
		case 2612:
			request = new LinkRequest(620, 1, this);
			break;
		case 2613:
			request = new LinkRequest(624, 1, this);
			break;
		case 2614:
			request = new LinkRequest(625, 1, this);
			break;
		case 2622:
		case 4656:
			request = new LinkRequest(635, 1, this);
			break;
		case 2623:
			setDate();
			request = new LinkRequest(636, 1, this);
			break;
		case 2624:
		case 2625:
		case 4654:
		case 4655:
			request = new LinkRequest(alternateQuery ? 638 : 637, 1, this);
			break;
		case 2626:
			request = new LinkRequest(634, 1, this);
			break;
		case 2654:
		case 2656:
			// Cities 1600 and 1602 use their own request codes for these funcIds; every other city
			// uses 640 or 643.
			if (AppState.city.code != 1600 && AppState.city.code != 1602)
			{
				request = new LinkRequest(alternateQuery ? 640 : 643, 1, this);
			} else
			{
				request = new LinkRequest(alternateQuery ? 592 : 593, 1, this);
			}
			break;
		case 2655:
			setDate();
			request = new LinkRequest(652, 1, this);
			break;
		case 2670:
			request = new LinkRequest(191, 1, this);
			break;
		case 3001:
		case 3002:
			request = new LinkRequest(alternateQuery ? 198 : 179, 1, this);
			break;
		case 3004:
			request = new LinkRequest(199, 1, this);
			break;
		case 3013:
			request = new LinkRequest(347, 1, this);
			break;
		case 3502:
		case 3507:
			// Only 3502 follows alternateQuery; 3507 always sends 388.
			request = new LinkRequest(pageInfo.funcId == 3502 && alternateQuery ? 384 : 388, 1, this);
			break;
		case 3503:
			// For 3503 the city code matters only when alternateQuery is set: cities 1600 and 1602
			// get 385, the rest 383.
			if (!alternateQuery)
			{
				request = new LinkRequest(387, 1, this);
			} else if (AppState.city.code != 1600 && AppState.city.code != 1602)
			{
				request = new LinkRequest(383, 1, this);
			} else
			{
				request = new LinkRequest(385, 1, this);
			}
			break;
		case 3504:
			request = new LinkRequest(650, 1, this);
			break;
		case 3505:
			setDate();
			request = new LinkRequest(389, 1, this);
			break;
		case 3508:
			request = new LinkRequest(380, 1, this);
			break;
		case 3509:
			if (!alternateQuery)
			{
				// The city check runs only when alternateQuery is false; with alternateQuery set,
				// 383 is sent for every city.
				request = new LinkRequest(AppState.city.code != 1600 && AppState.city.code != 1602 ? 393 : 387, 1, this);
			} else
			{
				request = new LinkRequest(383, 1, this);
			}
			break;
		case 3510:
			if (alternateQuery)
			{
				// Cities 2200 and 2201 get 386 instead of 383, and only when alternateQuery is
				// set.
				request = new LinkRequest(AppState.city.code != 2200 && AppState.city.code != 2201 ? 383 : 386, 1, this);
			} else
			{
				request = new LinkRequest(390, 1, this);
			}
			break;
		case 3511:
			request = new LinkRequest(alternateQuery ? 385 : 391, 1, this);
			break;
		case 3512:
			if (alternateQuery)
			{
				request = new LinkRequest(385, 1, this);
			} else
			{
				// Cities 1600 and 1602 get 388 instead of 392 when alternateQuery is false.
				request = new LinkRequest(AppState.city.code != 1600 && AppState.city.code != 1602 ? 392 : 388, 1, this);
			}
			break;
		case 3516:
			request = new LinkRequest(394, 1, this);
			break;
		case 3517:
			request = new LinkRequest(372, 1, this);
			break;
		case 3518:
			request = new LinkRequest(373, 1, this);
			break;
		case 3519:
			request = new LinkRequest(374, 1, this);
			break;
		case 3521:
			request = new LinkRequest(alternateQuery ? 375 : 390, 1, this);
			break;
		case 3522:
			request = new LinkRequest(alternateQuery ? 384 : 370, 1, this);
			break;
		case 3523:
			request = new LinkRequest(alternateQuery ? 385 : 371, 1, this);
			break;
		case 4007:
		case 4010:
			// From here on the trade requests pass a fourth argument of 1. The 4694 to 4704 cases
			// pass 2, and 12336 and 12366 pass 0.
			request = new LinkRequest(alternateQuery ? 401 : 404, 1, this, 1);
			break;
		case 4008:
			request = new LinkRequest(402, 1, this, 1);
			break;
		case 4009:
			request = new LinkRequest(403, 1, this, 1);
			break;
		case 4011:
			request = new LinkRequest(405, 1, this, 1);
			break;
		case 4012:
			request = new LinkRequest(406, 1, this, 1);
			break;
		case 4013:
			request = new LinkRequest(407, 1, this, 1);
			break;
		case 4014:
			request = new LinkRequest(408, 1, this, 1);
			break;
		case 4018:
			request = new LinkRequest(426, 1, this, 1);
			break;
		case 4028:
			request = new LinkRequest(alternateQuery ? 431 : 413, 1, this, 1);
			break;
		case 4029:
			setDate();
			request = new LinkRequest(433, 1, this, 1);
			break;
		case 4030:
			setDate();
			request = new LinkRequest(446, 1, this, 1);
			break;
		case 4031:
			setDate();
			// Cities 3000 and 3001 use request 7109 here in place of 411.
			if (AppState.city.code != 3001 && AppState.city.code != 3000)
				request = new LinkRequest(411, 1, this, 1);
			else
				request = new LinkRequest(7109, 1, this, 1);
			break;
		case 4032:
			request = new LinkRequest(437, 1, this, 1);
			break;
		case 4033:
			// City 1300 uses request 7113 here in place of 407.
			request = new LinkRequest(AppState.city.code == 1300 ? 7113 : 407, 1, this, 1);
			break;
		case 4034:
			setDate();
			request = new LinkRequest(445, 1, this, 1);
			break;
		case 4035:
			request = new LinkRequest(442, 1, this, 1);
			break;
		case 4036:
			request = new LinkRequest(462, 1, this, 1);
			break;
		case 4037:
			request = new LinkRequest(448, 1, this, 1);
			break;
		case 4038:
			request = new LinkRequest(414, 1, this, 1);
			break;
		case 4039:
			setDate();
			request = new LinkRequest(412, 1, this, 1);
			break;
		case 4040:
			setDate();
			request = new LinkRequest(463, 1, this, 1);
			break;
		case 4050:
			request = new LinkRequest(alternateQuery ? 431 : 413, 1, this, 1);
			break;
		case 4051:
			request = new LinkRequest(415, 1, this, 1);
			break;
		case 4052:
			request = new LinkRequest(416, 1, this, 1);
			break;
		case 4053:
			request = new LinkRequest(417, 1, this, 1);
			break;
		case 4054:
			request = new LinkRequest(418, 1, this, 1);
			break;
		case 4055:
			setDate();
			request = new LinkRequest(419, 1, this, 1);
			break;
		case 4056:
			// Only the non-alternate branch of 4056 calls setDate; the 431 request is sent without
			// it.
			if (alternateQuery)
			{
				request = new LinkRequest(431, 1, this, 1);
			} else
			{
				setDate();
				request = new LinkRequest(420, 1, this, 1);
			}
			break;
		case 4057:
			setDate();
			request = new LinkRequest(434, 1, this, 1);
			break;
		case 4059:
			request = new LinkRequest(472, 1, this, 1);
			break;
		case 4061:
			request = new LinkRequest(454, 1, this, 1);
			break;
		case 4062:
			request = new LinkRequest(455, 1, this, 1);
			break;
		case 4063:
			request = new LinkRequest(456, 1, this, 1);
			break;
		case 4070:
			request = new LinkRequest(469, 1, this);
			break;
		case 4071:
			request = new LinkRequest(470, 1, this);
			break;
		case 4078:
			request = new LinkRequest(441, 1, this, 1);
			break;
		case 4079:
			setDate();
			request = new LinkRequest(474, 1, this, 1);
			break;
		case 4080:
			setDate();
			request = new LinkRequest(475, 1, this, 1);
			break;
		case 4081:
			setDate();
			// Cities 3000 and 3001 use request 413 here in place of 465.
			if (AppState.city.code != 3000 && AppState.city.code != 3001)
				request = new LinkRequest(465, 1, this, 1);
			else
				request = new LinkRequest(413, 1, this, 1);
			break;
		case 4084:
			request = new LinkRequest(7000, 1, this, 1);
			break;
		case 4085:
			request = new LinkRequest(alternateQuery ? 7017 : 7004, 1, this, 1);
			break;
		case 4087:
			request = new LinkRequest(7008, 1, this, 1);
			break;
		case 4088:
			request = new LinkRequest(7009, 1, this, 1);
			break;
		case 4090:
			request = new LinkRequest(7001, 1, this, 1);
			break;
		case 4092:
			request = new LinkRequest(7101, 1, this, 1);
			break;
		case 4093:
			setDate();
			request = new LinkRequest(7102, 1, this, 1);
			break;
		case 4094:
			setDate();
			request = new LinkRequest(7103, 1, this, 1);
			break;
		case 4095:
			request = new LinkRequest(alternateQuery ? 7106 : 7105, 1, this, 1);
			break;
		case 4096:
			request = new LinkRequest(7107, 1, this, 1);
			break;
		case 4102:
			request = new LinkRequest(571, 1, this);
			break;
		case 4106:
			request = new LinkRequest(134, 1, this);
			break;
		case 4113:
			request = new LinkRequest(530, 1, this);
			break;
		case 4117:
			setDate();
			request = new LinkRequest(536, 1, this);
			break;
		case 4124:
		case 4126:
			request = new LinkRequest(alternateQuery ? 141 : 356, 1, this);
			break;
		case 4125:
			request = new LinkRequest(alternateQuery ? 141 : 355, 1, this);
			break;
		case 4127:
			request = new LinkRequest(352, 1, this);
			break;
		case 4131:
			request = new LinkRequest(353, 1, this);
			break;
		case 4132:
			request = new LinkRequest(354, 1, this);
			break;
		case 4162:
			request = new LinkRequest(10, 1, this);
			break;
		case 4254:
			request = new LinkRequest(alternateQuery ? 521 : 522, 1, this);
			break;
		case 4255:
			request = new LinkRequest(668, 1, this);
			break;
		case 4260:
		case 4264:
			request = new LinkRequest(670, 1, this);
			break;
		case 4262:
			request = new LinkRequest(661, 1, this);
			break;
		// Falls through with no break: the 5218 request is built but never assigned or sent, so
		// 20013 ends up sending the same 671 request as 4267.
		case 20013:
			// 创建后不发送，继续落入 4267 的请求
			new LinkRequest(5218, 1, this);
		case 4267:
			request = new LinkRequest(671, 1, this);
			break;
		case 4268:
			request = new LinkRequest(672, 1, this);
			break;
		case 4269:
			request = new LinkRequest(673, 1, this);
			break;
		case 4270:
			if (!alternateQuery)
				request = new LinkRequest(668, 1, this);
			else
				request = new LinkRequest(5019, 1, this);
			break;
		case 4352:
			request = new LinkRequest(647, 1, this);
			break;
		case 4353:
			request = new LinkRequest(648, 1, this);
			break;
		case 4363:
			request = new LinkRequest(357, 1, this);
			break;
		case 4375:
			request = new LinkRequest(alternateQuery ? 537 : 536, 1, this);
			break;
		case 4383:
			// Cities 2200 and 2201 get 530 here; all other cities get 539.
			request = new LinkRequest(AppState.city.code != 2200 && AppState.city.code != 2201 ? 539 : 530, 1, this);
			break;
		case 4384:
			request = new LinkRequest(530, 1, this);
			break;
		case 4618:
			request = new LinkRequest(674, 1, this);
			break;
		case 4622:
			request = new LinkRequest(6016, 1, this);
			break;
		case 4623:
		case 4624:
			request = new LinkRequest(6015, 1, this);
			break;
		case 4625:
			request = new LinkRequest(6017, 1, this);
			break;
		case 4638:
			request = new LinkRequest(5001, 1, this);
			break;
		case 4674:
			request = new LinkRequest(604, 1, this);
			break;
		case 4677:
			request = new LinkRequest(605, 1, this);
			break;
		case 4678:
			request = new LinkRequest(606, 1, this);
			break;
		case 4679:
			request = new LinkRequest(608, 1, this);
			break;
		case 4694:
			request = new LinkRequest(alternateQuery ? 366 : 166, 1, this, 2);
			break;
		case 4695:
			request = new LinkRequest(165, 1, this, 2);
			break;
		case 4696:
			request = new LinkRequest(166, 1, this, 2);
			break;
		case 4697:
			request = new LinkRequest(164, 1, this, 2);
			break;
		case 4698:
			request = new LinkRequest(170, 1, this, 2);
			break;
		case 4699:
			setDate();
			request = new LinkRequest(368, 1, this, 2);
			break;
		case 4704:
			request = new LinkRequest(163, 1, this, 2);
			break;
		case 10422:
			// The only request built with a second argument of 0 instead of 1.
			request = new LinkRequest(20271, 0, this);
			break;
		case 12335:
			request = new LinkRequest(5016, 1, this);
			break;
		case 12336:
			request = new LinkRequest(5014, 1, this, 0);
			break;
		case 12365:
			request = new LinkRequest(7006, 1, this);
			break;
		case 12366:
			request = new LinkRequest(5013, 1, this, 0);
			break;
		case 12367:
			request = new LinkRequest(5017, 1, this);
			break;
		case 12384:
			setDate();
			request = new LinkRequest(349, 1, this);
			break;
		case 12385:
			setDate();
			request = new LinkRequest(5018, 1, this);
			break;
		case 13450:
		case 13451:
			request = new LinkRequest(677, 1, this);
			break;
		case 13452:
			request = new LinkRequest(alternateQuery ? 141 : 678, 1, this);
			break;
		case 20050:
			request = new LinkRequest(5216, 1, this);
			break;
		case 20051:
		case 20052:
			request = new LinkRequest(alternateQuery ? 5213 : 5215, 1, this);
			break;
		case 20053:
			request = new LinkRequest(5214, 1, this);
			break;
		default:
			break;
		}
		// Only a matched case gets here with a request; isLocal must be copied onto it before
		// onSendDone sends it.
		if (request != null)
		{
			request.isLocal = isLocal;
			request.onSendDone();
		}
	}
}
