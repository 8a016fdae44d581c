package com.caltetix.fm.radio.fmradio.asyncTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.caltetix.fm.radio.fmradio.StandIn;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.interfaces.CategoryListener;
import com.caltetix.fm.radio.fmradio.interfaces.GenreListener;
import com.caltetix.fm.radio.fmradio.interfaces.HomeListener;
import com.caltetix.fm.radio.fmradio.interfaces.LanguageListener;
import com.caltetix.fm.radio.fmradio.interfaces.LoginListener;
import com.caltetix.fm.radio.fmradio.interfaces.RadioListener;
import com.caltetix.fm.radio.fmradio.interfaces.RatingListener;
import com.caltetix.fm.radio.fmradio.interfaces.SocialLoginListener;
import com.caltetix.fm.radio.fmradio.interfaces.SuccessListener;
import com.caltetix.fm.radio.fmradio.item.ItemBanner;
import com.caltetix.fm.radio.fmradio.item.ItemCategory;
import com.caltetix.fm.radio.fmradio.item.ItemGenre;
import com.caltetix.fm.radio.fmradio.item.ItemLanguage;
import com.caltetix.fm.radio.fmradio.item.ItemRadio;
import com.caltetix.fm.radio.fmradio.utils.Helper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;
import standin.server.StandInServer;

/**
 * The app's loaders against the backend and directory stand-in, one per method family.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadersTest {

    private StandInServer server;
    private Helper helper;
    private final List<Object> ended = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        helper = new Helper(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private RequestBody api(String method, int page, String id, String catId, String search, String message,
                            String userId, String name, String email, String password, String authId, String type) {
        return helper.callAPI(method, page, id, catId, search, message, userId, name, email, "", "", password, authId, type, null);
    }

    private RadioListener radios() {
        return new RadioListener() {
            public void onStart() {
            }

            public void onEnd(String success, Boolean verifyStatus, String message, ArrayList<ItemRadio> arrayList) {
                ended.add(arrayList);
            }
        };
    }

    @SuppressWarnings("unchecked")
    private <T> ArrayList<T> list(int i) {
        return (ArrayList<T>) ended.get(i);
    }

    @Test
    public void appDetailsFillCallback() throws Exception {
        Callback.app_email = "";
        StandIn.run(new LoadAbout(RuntimeEnvironment.getApplication(), new com.caltetix.fm.radio.fmradio.interfaces.AboutListener() {
            public void onStart() {
            }

            public void onEnd(String success, Boolean verifyStatus, String message) {
                ended.add(success);
            }
        }));
        assertEquals("1", ended.get(0));
        assertEquals("support@standin.test", Callback.app_email);
        assertFalse(Callback.isPurchases);
    }

    @Test
    public void radioListsPageByLocaleAndEndEmpty() throws Exception {
        StandIn.run(new LoadRadio(radios(), api("latest_radio", 1, "", "LK", "", "", "", "", "", "", "", "")));
        StandIn.run(new LoadRadio(radios(), api("latest_radio", 2, "", "LK", "", "", "", "", "", "", "", "")));
        ArrayList<ItemRadio> first = list(0);
        assertEquals(5, first.size());
        for (ItemRadio radio : first) assertTrue(Integer.parseInt(radio.getId()) >= 10);
        assertTrue(list(1).isEmpty());
    }

    @Test
    public void searchMatchesWords() throws Exception {
        StandIn.run(new LoadRadio(radios(), api("get_search", 1, "", "", "no%20such%20station", "", "", "", "", "", "", "")));
        assertTrue(list(0).isEmpty());
    }

    @Test
    public void categoriesLanguagesAndGenres() throws Exception {
        StandIn.run(new LoadCategory(new CategoryListener() {
            public void onStart() {
            }

            public void onEnd(String success, Boolean verifyStatus, String message, ArrayList<ItemCategory> arrayList) {
                ended.add(arrayList);
            }
        }, api("cat_list", 1, "", "", "", "", "", "", "", "", "", "")));
        StandIn.run(new LoadLanguage(new LanguageListener() {
            public void onStart() {
            }

            public void onEnd(String success, Boolean verifyStatus, String message, ArrayList<ItemLanguage> arrayList) {
                ended.add(arrayList);
            }
        }, api("lan_list", 1, "", "", "", "", "", "", "", "", "", "")));
        StandIn.run(new LoadGenre(new GenreListener() {
            public void onStart() {
            }

            public void onEnd(String success, Boolean verifyStatus, String message, ArrayList<ItemGenre> arrayList) {
                ended.add(arrayList);
            }
        }, api("genres_list", 1, "", "", "", "", "", "", "", "", "", "")));
        assertEquals(4, list(0).size());
        assertEquals(3, list(1).size());
        assertEquals(5, list(2).size());
        ItemCategory category = this.<ItemCategory>list(0).get(0);
        StandIn.run(new LoadRadio(radios(), api("cat_id_list", 1, "", category.getId(), "", "", "", "", "", "", "", "")));
        assertFalse(list(3).isEmpty());
    }

    private LoginListener login() {
        return new LoginListener() {
            public void onStart() {
            }

            // LoadLogin hands on the message third and the user id fourth.
            public void onEnd(String success, Boolean verifyStatus, String message, String userId, String name, String gender, String phone, String image) {
                ended.add(verifyStatus + ":" + userId + ":" + message);
            }
        };
    }

    @Test
    public void loginChecksThePassword() throws Exception {
        StandIn.run(new LoadLogin(login(), api("user_login", 0, "", "", "", "", "", "", "test@standin.test", "secret123", "", "normal")));
        StandIn.run(new LoadLogin(login(), api("user_login", 0, "", "", "", "", "", "", "test@standin.test", "wrong", "", "normal")));
        assertTrue(((String) ended.get(0)).startsWith("true:1:"));
        assertEquals("false::Invalid email or password", ended.get(1));
    }

    private SuccessListener status() {
        return new SuccessListener() {
            public void onStart() {
            }

            public void onEnd(String success, Boolean verifyStatus, String message) {
                ended.add(verifyStatus + ":" + message);
            }
        };
    }

    @Test
    public void registerRefusesAUsedEmailAndGoogleRegisters() throws Exception {
        StandIn.run(new LoadStatus(status(), api("user_register", 0, "", "", "", "", "", "Ann", "test@standin.test", "pw123456", "", "normal")));
        StandIn.run(new LoadRegister(new SocialLoginListener() {
            public void onStart() {
            }

            public void onEnd(String success, Boolean verifyStatus, String id, String name, String email, String image, String message) {
                ended.add(verifyStatus);
            }
        }, api("user_register", 0, "", "", "", "", "", "Gia", "gia@standin.test", "", "uid-gia", "google")));
        assertTrue(((String) ended.get(0)).startsWith("false:"));
        assertEquals(Boolean.TRUE, ended.get(1));
    }

    @Test
    public void profileLoadsTheUser() throws Exception {
        StandIn.run(new LoadProfile(status(), api("user_profile", 0, "", "", "", "", "1", "", "", "", "", "")));
        assertTrue(((String) ended.get(0)).startsWith("true:"));
        assertEquals("test@standin.test", Callback.itemUser.getEmail());
    }

    private RatingListener rating() {
        return new RatingListener() {
            public void onStart() {
            }

            public void onEnd(String success, Boolean verifyStatus, String message, int totalRating) {
                ended.add(totalRating);
            }
        };
    }

    @Test
    public void postedRatingIsReadBackAndAveraged() throws Exception {
        StandIn.run(new GetRating(rating(), api("get_rating", 0, "2", "", "", "", "device-x", "", "", "", "", "")));
        StandIn.run(new LoadRating(rating(), api("post_rating", 0, "2", "", "", "fine", "device-x", "", "", "", "5", "")));
        StandIn.run(new GetRating(rating(), api("get_rating", 0, "2", "", "", "", "device-x", "", "", "", "", "")));
        assertEquals(0, ended.get(0));
        assertEquals(5, ended.get(2));
        int average = (Integer) ended.get(1);
        assertTrue(average >= 1 && average <= 5);
    }

    @Test
    public void directoryCountriesStationsAndFavourites() throws Exception {
        StandIn.run(new LoadCountry(new CategoryListener() {
            public void onStart() {
            }

            public void onEnd(String success, Boolean verifyStatus, String message, ArrayList<ItemCategory> arrayList) {
                ended.add(arrayList);
            }
        }, null));
        StandIn.run(new LoadOnlineRadio(radios(), "?order=votes&reverse=true&offset=0&limit=3"));
        assertFalse(list(0).isEmpty());
        ArrayList<ItemRadio> top = list(1);
        assertEquals(3, top.size());
        StandIn.run(new LoadOnlineFav(radios(), top.get(0).getId() + "," + top.get(1).getId()));
        ArrayList<ItemRadio> favourites = list(2);
        assertEquals(2, favourites.size());
        assertEquals(top.get(1).getRadioTitle(), favourites.get(1).getRadioTitle());
    }

    @Test
    public void homeTakesBannersFromBackendAndListsFromDirectory() throws Exception {
        StandIn.run(new LoadOnlineHome(new HomeListener() {
            public void onStart() {
            }

            public void onEnd(String success, ArrayList<ItemBanner> banners, ArrayList<ItemRadio> trending, ArrayList<ItemRadio> recent, ArrayList<ItemRadio> top) {
                ended.add(success);
                ended.add(banners);
                ended.add(trending);
            }
        }, api("home", 0, "", "US", "", "", "", "", "", "", "", "")));
        assertEquals("1", ended.get(0));
        assertFalse(list(1).isEmpty());
        assertFalse(list(2).isEmpty());
    }
}
