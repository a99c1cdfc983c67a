/*
 * Keeps an in-memory directory of users and departments, fills it from the database and from
 * native SDK messages, and stores sync progress as "xdm" config rows. enable() loads the caches
 * from the database and then sends a login request through AppXSdkJni. Native replies come back
 * through dispatch, which parses protobuf payloads and raises XdmEventType or GroupEvent values
 * through postEvent. The onEventMainThread handlers, registered with EventBus by registerBus,
 * react to those events: they set state, start or cancel refreshes, and merge ContactSyncEvent
 * data built by applyContactSyncData into the caches and the database. usersById, usersByVoipId
 * and departsById are the shared state, and refreshRequestId stays -1 while no directory refresh
 * is pending.
 */
package com.dalvelio.ptt.pttservice.manager;

import android.text.TextUtils;

import com.dalvelio.ptt.db.DatabaseManager;
import com.dalvelio.ptt.db.entity.ConfigEntity;
import com.dalvelio.ptt.db.entity.DepartEntity;
import com.dalvelio.ptt.db.entity.GroupEntity;
import com.dalvelio.ptt.db.entity.GroupMemberEntity;
import com.dalvelio.ptt.db.entity.RecordEntity;
import com.dalvelio.ptt.db.prefs.ConfigKey;
import com.dalvelio.ptt.db.prefs.LoginPreferences;
import com.dalvelio.ptt.db.prefs.SystemPreferences;
import com.dalvelio.ptt.pttservice.event.ContactSyncEvent;
import com.dalvelio.ptt.pttservice.event.GroupEvent;
import com.dalvelio.ptt.pttservice.event.GroupInfoStatus;
import com.dalvelio.ptt.pttservice.event.HeartbeatAlarmType;
import com.dalvelio.ptt.pttservice.event.XdmEventType;
import com.dalvelio.ptt.pttservice.jni.AppServiceId;
import com.dalvelio.ptt.pttservice.jni.AppXSdkJni;
import com.dalvelio.ptt.pttservice.jni.CommandType;
import com.dalvelio.ptt.pttservice.jni.GroupInfoMsg;
import com.dalvelio.ptt.pttservice.jni.InitResponse;
import com.dalvelio.ptt.pttservice.jni.MemberInfo;
import com.dalvelio.ptt.pttservice.jni.ModuleId;
import com.dalvelio.ptt.pttservice.jni.RefreshRequest;
import com.dalvelio.ptt.pttservice.jni.RefreshRequestBuilder;
import com.dalvelio.ptt.pttservice.jni.RefreshResponse;
import com.dalvelio.ptt.pttservice.jni.Request;
import com.dalvelio.ptt.pttservice.jni.RequestBuilder;
import com.dalvelio.ptt.pttservice.jni.ReturnCode;
import com.dalvelio.ptt.util.CryptoUtil;
import com.dalvelio.ptt.util.Logger;
import com.dalvelio.ptt.util.UrlUtils;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.dalvelio.ptt.pinyin.PinyinIndexer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XdmManager extends PttServiceController {
	Logger log = Logger.getLogger(XdmManager.class);
	/**
	 * Eager singleton. registerBus and onStop register and unregister this instance only, so an
	 * object made with the public constructor receives no bus events.
	 */
	private static XdmManager instance = new XdmManager();
	/**
	 * Holds the id returned by the refresh send, and -1 when no refresh is pending. It is cleared
	 * on cancel, on disable and when a matching refresh reply arrives; isRefreshing tests it.
	 */
	private int refreshRequestId = -1;
	private int state = 0; /* 0: 未连接 1: 已连接，2，显示关闭 */
	/**
	 * cacheUser keys this map by the entity's phone string as stored. getUserByPhone,
	 * getUsersByDepart, getAllUsers and clearUserState all read it.
	 */
	private Map usersById = new HashMap(); /* <userId, DepartEntity> */
	/**
	 * Gets an entry only for users with a non-empty voipId. Nothing in this class removes entries,
	 * so an old voipId keeps pointing at its user after a change.
	 */
	private Map usersByVoipId = new HashMap(); /* <voipId, DepartEntity> */
	/**
	 * Keyed by getDepartId. loadDeparts and cacheDepart fill it, and removeDepart drops entries
	 * when a sync marks a department with a nonzero status.
	 */
	private Map departsById = new HashMap(); /* <departId, RecordEntity> */

	/**
	 * The service type set here is what getServiceType returns to every sendRequest and
	 * requestValue call below.
	 */
	public XdmManager() {
		log.info("creating XdmManager");
		setServiceType(CommandType.SERVICE_BJNXXDM);
		setModule(ModuleId.APP_MODULE_BJNXXDM);
		setService(AppServiceId.APP_SERVICE_BJNXXDM);
	}
	
	public static XdmManager getInstance() {
		return instance;
	}
	
    /**
     * Runs from enable before the login request, so phone lookups work before any sync arrives. If
     * two stored contacts share a phone, the later one replaces the earlier in usersById.
     */
    private void loadUsers() {
        List allUsers = DatabaseManager.getInstance().getContacts();
        for (Iterator iterator = allUsers.iterator(); iterator.hasNext();) {
            DepartEntity recordEntity = (DepartEntity) iterator.next();
            cacheUser(recordEntity);
        }
    }
	
    /**
     * Adds every stored department to departsById. Entries already cached with the same id are
     * replaced, and nothing is cleared first.
     */
    private void loadDeparts() {
        List allDeparts = DatabaseManager.getInstance().getDeparts();
        RecordEntity recordEntity;
        // The put runs in the loop update, after each next(), keying departments by departId.
        for (Iterator iterator = allDeparts.iterator(); iterator.hasNext(); departsById.put(recordEntity.getDepartId(), recordEntity))
            recordEntity = (RecordEntity) iterator.next();

    }

    /**
     * Applies events raised by the process* handlers. Init success sets state 1, init failure and
     * system error set 0, and shutdown sets 2.
     */
    public void onEventMainThread(XdmEventType xdmEventType) {
		log.info("onEventMainThread " + xdmEventType);
		switch (xdmEventType) {
		case XDM_INIT_SUCCESS:
			setState(1);
			break;
		case XDM_INIT_FAILURE:
		case XDM_SYS_ERROR:
			setState(0);
			break;
		case XDM_SHUTDOWN:
			setState(2);
			break;
		case XDM_REFRESH_CANCEL:
			// cancelRefresh gets whatever id is held. Resetting to -1 afterwards makes
			// isRefreshing false.
			cancelRefresh(refreshRequestId);
			refreshRequestId = -1;
			break;
		case XDM_REFRESH_DIRECTORY:
			refreshDirectory();
			break;
		default:
			break;
		}
	}

    /**
     * Merges a sync result in this order: company name, departments, then users. After that it
     * sets the depart-sync flag, saves the updated value, saves all contacts, posts
     * XDM_CONTACT_SYNC_FINISH and starts a voip sync. Any exception is only logged, and the steps
     * after it are skipped. For example, a null user list makes users.iterator() throw before the
     * flag, the saves and the finish event.
     */
    public void onEventMainThread(ContactSyncEvent contactSyncEvent) {
        String companyName = contactSyncEvent.getCompanyName();
        // A null company name leaves the stored one in place.
        if (companyName != null)
        {
            saveCompanyName(companyName);
        }
        try {
            List departs = contactSyncEvent.getDeparts();
            if (departs != null) {
                for (Iterator departIterator = departs.iterator(); departIterator.hasNext();) {
                    RecordEntity record = (RecordEntity) departIterator.next();
                    // Status from the payload is kept in status (see applyContactSyncData). Any
                    // nonzero value deletes the department from cache and database.
                    if (record.getStatus().intValue() != 0) {
                        removeDepart(record.getDepartId());
                        DatabaseManager.getInstance().deleteDepart(record.getDepartId());
                    } else {
                        cacheDepart(record);
                    }
                }

                // Saves the whole department cache, not only the records in this event.
                DatabaseManager.getInstance().saveDeparts(getDepartsList());
            }
            List users = contactSyncEvent.getUsers();
            Iterator userIterator = users.iterator();
            do {
                if (!userIterator.hasNext())
                    break;
                DepartEntity user = (DepartEntity) userIterator.next();
                // Users are matched by phone. For a known user the local contact name is filled
                // only when it is blank and the incoming one is not. Department, sex, email and
                // short name are always overwritten.
                DepartEntity userByPhone = getUserByPhone(user.getPhone());
                if (userByPhone != null) {
                    if (CryptoUtil.isBlank(userByPhone.getContactName()) && !CryptoUtil.isBlank(user.getContactName())) {
                        userByPhone.setContactName(user.getContactName());
                        userByPhone.setPinyinName(PinyinIndexer.indexKey(userByPhone.getContactName()));
                    }
                    userByPhone.setDepartId(user.getDepartId());
                    userByPhone.setSex(user.getSex());
                    userByPhone.setEmail(user.getEmail());
                    userByPhone.setShortName(user.getPhone());
                } else {
                    // Users built by applyContactSyncData carry no voipId, so they enter usersById
                    // only. syncVoipAccounts later requests their ids.
                    cacheUser(user);
                }
            } while (true);
            // The ready flag and the updated value are written before the contacts are saved. A
            // failure in saveContacts therefore still leaves the flag set.
            markDepartSyncReady(true);
            saveDepartSyncUpdated(contactSyncEvent.getUpdated());
            DatabaseManager.getInstance().saveContacts(getAllUsers());
            postEvent(XdmEventType.XDM_CONTACT_SYNC_FINISH);
            // The users just stored may lack their VoIP ids.
            syncVoipAccounts();
        } catch (Exception e) {
            log.error(e.getMessage());
        }
    }

	/**
	 * Every heartbeat alarm tries a voip sync. syncVoipAccounts itself does nothing while
	 * voipSyncReady is true.
	 */
	public void onEventMainThread(HeartbeatAlarmType type) {
		switch (type) {
		case ALARM_HEARTBEAT:
			syncVoipAccounts();
			break;
		default:
			break;
		}
	}

	public void registerBus() {
		log.info("onLocalSuccess");
		// The isRegistered check keeps repeated calls from registering the singleton a second
		// time.
		if (!EventBus.getDefault().isRegistered(instance))
			EventBus.getDefault().register(instance);
	}

	@Override
	public void register2() {
		super.register2();
	}

	@Override
	public int enable() {
		log.info("start");
		super.enable();

		loadUsers();
		loadDeparts();

		RequestBuilder requestBuilder = Request.newBuilder();
		LoginPreferences loginPreferences = LoginPreferences.getInstance();
		requestBuilder.setUserId(ByteString.copyFromUtf8(loginPreferences.getUserId()));
		requestBuilder.setPassword(ByteString.copyFromUtf8(loginPreferences.getPassword()));
		// Both the main and the HTTP server address come from the same SERVER_ADDRESS setting;
		// only the ports differ.
		requestBuilder.setServerAddress(ByteString.copyFromUtf8(SystemPreferences.getInstance().getString(ConfigKey.SERVER_ADDRESS)));
		requestBuilder.setServerPort(19998);
		requestBuilder.setUrl(ByteString.copyFromUtf8(UrlUtils.buildUrl(getContext())));
		// Timeout, retry count and retry interval go to the native layer as given. Their units are
		// not set in this class.
		requestBuilder.setTimeout(60000);
		requestBuilder.setHttpServerAddress(ByteString.copyFromUtf8(SystemPreferences.getInstance().getString(ConfigKey.SERVER_ADDRESS)));
		requestBuilder.setHttpServerPort(8090);
		requestBuilder.setRetryCount(3);
		requestBuilder.setRetryInterval(120000);
		requestBuilder.setDomain(ByteString.copyFromUtf8("poc.example"));
		Request request = requestBuilder.build();
		return AppXSdkJni.getInstance().sendRequest(getServiceType(), 0, request.toByteArray())
				.getResult();
	}

	@Override
	public int disable() {
		log.info("stop");
		super.disable();
		refreshRequestId = -1;
		// Users stay cached; only their state is reset to 0.
		clearUserState();
		return AppXSdkJni.getInstance().requestValue(getServiceType(), 1);
	}

	/**
	 * Drops the entry for reqid through removeEntry and sends the cancel request. Callers reset
	 * refreshRequestId themselves afterwards.
	 */
	public int cancelRefresh(int reqid) {
		log.info("cancle");
		removeEntry(reqid);
		return AppXSdkJni.getInstance().requestValue(getServiceType(), 2);
	}

	public DepartEntity getUserByPhone(String phone) {
		// The key is normalised with CryptoUtil.formatId, but cacheUser stores getPhone as
		// given. A lookup hits only if the stored phone already has the form formatId returns.
		return phone == null ? null : (DepartEntity) usersById.get(CryptoUtil.formatId(phone));
	}

	/**
	 * Phones with no cached user are skipped, so the result can be shorter than the input and
	 * loses positions. A phone listed twice gives its user twice.
	 */
	public List getUsersByPhones(List phones) {
		List list = new ArrayList();
		for (Iterator iterator = phones.iterator(); iterator.hasNext();) {
			String phone = (String) iterator.next();
			DepartEntity info = getUserByPhone(phone);
			if (info != null)
				list.add(info);
		}

		return list;
	}

	public DepartEntity getUserByVoipId(String voipId) {
		// A null or empty voipId returns null without a map lookup.
		return TextUtils.isEmpty(voipId) ? null : (DepartEntity) usersByVoipId.get(voipId);
	}

	/**
	 * Scans every cached user, so it costs time in proportion to the cache size. The list is new,
	 * but its entities are the cached objects, so edits to them change the cache.
	 */
	public List getUsersByDepart(int departId) {
		List userset = new ArrayList();
		for (Iterator iterator = usersById.entrySet().iterator(); iterator.hasNext();) {
			java.util.Map.Entry entry = (java.util.Map.Entry) iterator.next();
			DepartEntity user = (DepartEntity) entry.getValue();
			if (user.getDepartId() == departId)
				userset.add(user);
		}

		Collections.sort(userset, new LocationRecordComparator(this));
		return userset;
	}

	/**
	 * Returns a fresh, sorted copy of the cached users. syncVoipAccounts relies on this order when
	 * it picks which users to send.
	 */
	public List getAllUsers() {
		List list = new ArrayList(usersById.values());
		Collections.sort(list, new LocationRecordComparator(this));
		return list;
	}

	/**
	 * Scans every department and keeps those whose parent matches, sorted by RecordNameComparator.
	 */
	public List getDepartsByParent(int parentId) {
		List list = new ArrayList();
		for (Iterator iterator = departsById.entrySet().iterator(); iterator.hasNext();) {
			java.util.Map.Entry entry = (java.util.Map.Entry) iterator.next();
			RecordEntity depart = (RecordEntity) entry.getValue();
			if (depart.getParentId() == parentId)
				list.add(depart);
		}

		Collections.sort(list, new RecordNameComparator(this));
		return list;
	}

	public List getDepartsList() {
		// Unsorted; the order follows the HashMap.
		return new ArrayList(departsById.values());
	}

	public RecordEntity getDepart(int departId) {
		// Returns null when the id is not cached.
		return (RecordEntity) departsById.get(departId);
	}

	public List getGroups() {
		// Reads straight from the database; groups are not cached here.
		return DatabaseManager.getInstance().getGroups();
	}

	public boolean isRefreshing() {
		return -1 != refreshRequestId;
	}

	/**
	 * The flag is stored as the text of a boolean. An empty value means it was never saved and
	 * reads as false, and Boolean.valueOf gives false for anything other than "true".
	 */
	public boolean isGroupSyncReady() {
		String groupSyncReady = DatabaseManager.getInstance().getConfigValue("xdm",
				"groupSyncReady");
		return groupSyncReady.length() == 0 ? false : Boolean.valueOf(groupSyncReady).booleanValue();
	}

	public boolean isDepartSyncReady() {
		String departSyncReady = DatabaseManager.getInstance().getConfigValue("xdm",
				"departSyncReady");
		return departSyncReady.length() == 0 ? false : Boolean.valueOf(departSyncReady)
				.booleanValue();
	}

    public String getCompanyName() {
        String companyName = DatabaseManager.getInstance().getConfigValue("xdm", "companyName");  //obtain company name
        // An empty stored name falls back to one of two fixed texts. The first is used once a
        // contact sync has set departSyncReady, the second before that.
        if (companyName.length() == 0) {
            if (isDepartSyncReady())
                companyName = "企业通讯录未创建";
            else
                companyName = "企业通讯录未同步";
        }
        return companyName;
    }
    
    final int getDepartSyncUpdated() {
        String departUpdated = DatabaseManager.getInstance().getConfigValue("xdm", "departSyncUpdated");
        // saveDepartSyncUpdated writes String.valueOf of an int, so stored values parse back. For
        // example, "1500" gives 1500 and an unset value gives 0.
        return departUpdated.length() != 0 ? Integer.valueOf(departUpdated).intValue() : 0;
    }
   
    public boolean isVoipSyncReady() {
        // Group members arriving clear this flag (setVoipSyncReady); until set, voip sync runs.
        String voipSyncReady = DatabaseManager.getInstance().getConfigValue("xdm", "voipSyncReady");
        return voipSyncReady.length() == 0 ? false : Boolean.valueOf(voipSyncReady).booleanValue();
    }

	@Override
	public void onStop() {
		super.onStop();
		log.info("reset");
		EventBus.getDefault().unregister(instance);
	}

	@Override
	public int dispatch(int msgId, ByteString message) {
		log.info("creating processMsg msgId: " + msgId);
		switch (msgId) {
		case 100: /* system error message */
			processSysErrMsg(message);
			break;

		case 103:
		case 104:
			processShutdownMsg(message);
			break;

		case 101:
		case 102:
			processInitMsg(message);
			break;

		case 105: /* Group info message */
			processGrpInfoMsg(message);
			break;

		case 106: /* Group list message */
			processGrpLstMsg(message);
			break;

		case 107: /* Group Deleted message */
			processGrpDelMsg(message);
			break;

		case 108:
		case 109:
			processRefreshDirectoryMsg(message);
			break;
		default:
			break;
		}

		return 0;
	}

	/**
	 * Entries are kept and only state is set to 0. usersByVoipId holds the same objects, so those
	 * users read state 0 as well.
	 */
	public void clearUserState() {
		for (Iterator iterator = usersById.entrySet().iterator(); iterator.hasNext();) {
			java.util.Map.Entry entry = (java.util.Map.Entry) iterator.next();
			((DepartEntity) entry.getValue()).setState(0);
		}

	}

	/**
	 * applyVoipAccounts calls this again after setting voipId, which is how a known user enters
	 * usersByVoipId.
	 */
	private void cacheUser(DepartEntity entity) {
		// A user with the same phone replaces the earlier entry. The voip index is only added
		// to, never cleared here.
		usersById.put(entity.getPhone(), entity);
		if (!TextUtils.isEmpty(entity.getVoipId()))
			usersByVoipId.put(entity.getVoipId(), entity);
	}

	private void cacheDepart(RecordEntity record) {
		departsById.put(record.getDepartId(), record);
	}

	/**
	 * The key is the departId, the same one cacheDepart uses.
	 */
	private void removeDepart(int departId) {
		departsById.remove(departId);
	}

	public void setState(int state) {
		this.state = state;
	}

	/* Parses the updated users and departments and posts them as a ContactSyncEvent */
	void applyContactSyncData(String json) {
		try {
			if (!json.equals("[]")) {
				JSONObject jsonObj = new JSONObject(json);
				String companyName = jsonObj.getString("companyName");
				List users = new ArrayList();
				JSONArray userArray = jsonObj.getJSONArray("updateUsers");
				if (userArray != null) {
					for (int index = 0; index < userArray.length(); index++) {
						JSONObject userObj = (JSONObject) userArray.get(index);
						DepartEntity user = new DepartEntity();
						int sex = userObj.getInt("sex");
						String nick = userObj.getString("nick");
						String phone = userObj.getString("phone");
						String email = userObj.getString("email");
						int departId = userObj.getInt("departId");
						// The name is a SIP address built from the phone. syncVoipAccounts later
						// passes getName through CryptoUtil.formatId to build its request.
						user.setName("sip:" + phone + "@poc.example");
						user.setSex(sex);
						user.setContactName(nick);
						user.setPinyinName(PinyinIndexer.indexKey(nick));
						user.setPhone(phone);
						user.setShortName(phone);
						// The user's department id is stored in departId; getUsersByDepart filters
						// on it.
						user.setDepartId(departId);
						user.setEmail(email);
						users.add(user);
					}
				}
				List departs = new ArrayList();
				JSONArray departArray = jsonObj.getJSONArray("updateDeparts");
				if (departArray != null) {
					for (int index = 0; index < departArray.length(); index++) {
						JSONObject departObj = (JSONObject) departArray.get(index);
						RecordEntity depart = new RecordEntity();
						int id = departObj.getInt("id");
						String departName = departObj.getString("departName");
						int priority = departObj.getInt("priority");
						int parentId = departObj.getInt("parentId");
						int status = departObj.getInt("status");
						depart.setDepartId(id);
						depart.setPinyinName(PinyinIndexer.indexKey(departName));
						depart.setName(departName);
						// parentId goes into parentId, which getDepartsByParent filters on. id becomes
						// the departId that keys departsById.
						depart.setParentId(Integer.valueOf(parentId));
						depart.setPriority(priority);
						depart.setStatus(Integer.valueOf(status));
						departs.add(depart);
					}
				}
				// updated travels in the event to onEventMainThread, which saves it through
				// saveDepartSyncUpdated.
				int updated = jsonObj.getInt("updated");
				postEvent(new ContactSyncEvent(companyName, users, departs, updated));
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns true for "[]" and for any array that parses. It returns false only when the text
	 * fails to parse or an entry lacks phone or voipId, and then nothing is saved.
	 */
	boolean applyVoipAccounts(String json) {
		boolean result = false;
		try {
			log.info("processVoipAccountData");
			if (json.equals("[]")) {
				result = true;
				log.info("processVoipAccountData sync ready []");
			} else {
				JSONArray voipAcctArray = new JSONArray(json);
				if (voipAcctArray != null) {
					List list = new ArrayList();
					for (int i = 0; i < voipAcctArray.length(); i++) {
						JSONObject jsonObj = (JSONObject) voipAcctArray.get(i);
						String phone = jsonObj.getString("phone");

						// Entries whose phone matches no cached user are dropped; only matched
						// users are updated and saved.
						DepartEntity userInfo = getUserByPhone(phone);
						if (userInfo != null) {
							userInfo.setVoipId(jsonObj.getString("voipId"));
							// Re-caching after setVoipId adds the user to usersByVoipId, so
							// getUserByVoipId finds it.
							cacheUser(userInfo);
							list.add(userInfo);
						}
					}

					// If no entry matched, an empty list is passed.
					DatabaseManager.getInstance().saveContacts(list);
					result = true;
					log.info("processVoipAccountData sync ready");
				} else {
					result = true;
				}
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * Loads the stored group or creates one, overwrites its fields and saves it. It then builds
	 * member rows, makes sure each member has a cached user, replaces the stored members and posts
	 * GROUP_INFO_OK with the new rows. A payload that fails to parse is only printed, and no event
	 * is posted. The result is always 0.
	 */
	private int processGrpInfoMsg(ByteString packed) {
		try {
			GroupInfoMsg grpInfo = GroupInfoMsg.parseFrom(packed);
			log.info("processGrpInfoMsg");
			GroupEntity grp = DatabaseManager.getInstance().getGroup(grpInfo.getGroupId().toStringUtf8());
			if (grp == null) {
				// A group not yet stored is created and marked attached.
				grp = new GroupEntity(null);
				grp.setGroupId(grpInfo.getGroupId().toStringUtf8());
				grp.setAttached(true);
			}
			grp.setGroupName(grpInfo.getGroupName().toStringUtf8());
			grp.setPinyinName(PinyinIndexer.indexKey(grp.getGroupName()));
			grp.setGroupType(grpInfo.getGroupType().getNumber());
			grp.setCreatedBy(grpInfo.getCreatedBy().toStringUtf8());
			grp.setAvatar(grpInfo.getAvatar().toStringUtf8());
			// The member count is the size of the list in this message, not a stored total.
			grp.setMemberCount(grpInfo.getMembersList().size());
			DatabaseManager.getInstance().saveGroup(grp);

			List list = new ArrayList();
			List members = grpInfo.getMembersList();
			List userset = new ArrayList();
			for (Iterator iterator = members.iterator(); iterator.hasNext();) {
				MemberInfo member = (MemberInfo) iterator.next();
				GroupMemberEntity newMember = new GroupMemberEntity(null);
				newMember.setGroupId(grp.getGroupId());
				newMember.setMemberId(member.getMemberId().toStringUtf8());
				// A blank member name falls back to the member id passed through
				// CryptoUtil.formatId.
				if (member.getMemberName() == null || "".equals(member.getMemberName().toStringUtf8()))
					newMember.setMemberName(CryptoUtil.formatId(member.getMemberId().toStringUtf8()));
				else
					newMember.setMemberName(member.getMemberName().toStringUtf8());
				newMember.setPinyinName(PinyinIndexer.indexKey(newMember.getMemberName()));
				list.add(newMember);

				// A member with no cached user gets a placeholder: its name is the raw member id,
				// its phone and short name are the formatted id, and its contact name is the
				// member name.
				DepartEntity userInfo = getUserByPhone(newMember.getMemberId());
				if (userInfo == null) {
					userInfo = new DepartEntity(null);
					userInfo.setName(newMember.getMemberId());
					userInfo.setPhone(CryptoUtil.formatId(userInfo.getName()));
					userInfo.setShortName(userInfo.getPhone());
					userInfo.setContactName(newMember.getMemberName());
					userInfo.setPinyinName(PinyinIndexer.indexKey(userInfo.getContactName()));
					cacheUser(userInfo);
				} else if (!CryptoUtil.isBlank(newMember.getMemberName())) {
					userInfo.setContactName(newMember.getMemberName());
					userInfo.setPinyinName(PinyinIndexer.indexKey(userInfo.getContactName()));
				}
				userset.add(userInfo);

				// Each member clears voipSyncReady, so the next syncVoipAccounts runs. A group
				// with no members leaves the flag as it was.
				setVoipSyncReady(false);
			}

			// Delete comes before save, so members missing from this message disappear from the
			// database.
			DatabaseManager.getInstance().deleteGroupMembers(grp.getGroupId());
			DatabaseManager.getInstance().saveGroupMembers(list);
			DatabaseManager.getInstance().saveContacts(userset);
			postEvent(new GroupEvent(GroupInfoStatus.GROUP_INFO_OK, grp, list));
		} catch (InvalidProtocolBufferException ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	private int processGrpDelMsg(ByteString packed) {
		try {
			GroupInfoMsg grpInfo = GroupInfoMsg.parseFrom(packed);
			log.info("processGrpDelMsg grpId: " + grpInfo.getGroupId());
			GroupEntity grp = DatabaseManager.getInstance().getGroup(grpInfo.getGroupId().toStringUtf8());
			// An id with no stored group is ignored, and no event is posted.
			if (grp != null) {
				DatabaseManager.getInstance().deleteGroup(grpInfo.getGroupId().toStringUtf8());
				postEvent(new GroupEvent(GroupInfoStatus.GROUP_INFO_DELETE, grp));
			}
		} catch (InvalidProtocolBufferException ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	private int processGrpLstMsg(ByteString packed) {
		log.info("processGrpLstMsg");
		return 0;
	}
	
    private int processInitMsg(ByteString packed) {
        try {
            InitResponse init = InitResponse.parseFrom(packed);
            log.info("processInitMsg returnCode: " + init.getReturnCode().getNumber());
            // Any return code other than success, and any parse failure below, is reported as
            // XDM_INIT_FAILURE.
            if (init.getReturnCode() == ReturnCode.BJNXXDM_RETURNCODE_SUCCESS)
                postEvent(XdmEventType.XDM_INIT_SUCCESS);
            else
                postEvent(XdmEventType.XDM_INIT_FAILURE);
        } catch (InvalidProtocolBufferException ex) {
            ex.printStackTrace();
            postEvent(XdmEventType.XDM_INIT_FAILURE);
        }
        return 0;
    }

	private int processShutdownMsg(ByteString packed) {
		postEvent(XdmEventType.XDM_SHUTDOWN);
		return 0;
	}

	private int processRefreshDirectoryMsg(ByteString message) {
		try {
			InitResponse response = InitResponse.parseFrom(message);
			log.info("processRefreshDirectoryMsg returnCode: " + response.getReturnCode().getNumber());
			// Only a reply whose request id equals the pending refresh is handled; replies for
			// cancelled or older refreshes are ignored. A matching reply cancels the entry, clears
			// the id, marks group sync ready only on success, posts OK or FAILURE, and starts a
			// voip sync in either case.
			if (response.getRequestId() == refreshRequestId) {
				cancelRefresh(refreshRequestId);
				refreshRequestId = -1;
				if (response.getReturnCode() == ReturnCode.BJNXXDM_RETURNCODE_SUCCESS) {
					setGroupSyncReady(true);
					postEvent(XdmEventType.XDM_REFRESH_OK);
				} else {
					postEvent(XdmEventType.XDM_REFRESH_FAILURE);
				}

				syncVoipAccounts();
			}
		} catch (InvalidProtocolBufferException ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	private int processSysErrMsg(ByteString packed) {
		log.info("processSysErrMsg");
        // onEventMainThread maps this event to state 0.
        postEvent(XdmEventType.XDM_SYS_ERROR);
		return 0;
	}

    /**
     * Set once a contact sync has been applied.
     */
    public void markDepartSyncReady(boolean ready) {
        // Stored as the text of the boolean; isDepartSyncReady and getCompanyName read it back.
        ConfigEntity entity = new ConfigEntity();
        entity.setServiceName("xdm");
        entity.setConfigName("departSyncReady");
        entity.setValue(String.valueOf(ready));
        DatabaseManager.getInstance().saveConfig(entity);
    }

    public List searchContacts(String keyword) {
        return DatabaseManager.getInstance().searchContacts(keyword);         //search conacts by the keyword
    }
	

    /**
     * Posts XDM_REFRESH_PROCESSING, cancels any pending refresh, then sends a RefreshRequest. The
     * send result becomes the request id: it is posted in a RefreshResponse, stored, and returned.
     * A result of -1 leaves isRefreshing false.
     */
    public int refreshDirectory() {
        postEvent(XdmEventType.XDM_REFRESH_PROCESSING);
        if (-1 != refreshRequestId) {
            log.error("refreshDirectory processing");
            // refreshRequestId is not reset here because the new id overwrites it below.
            cancelRefresh(refreshRequestId);
        }
        RefreshRequestBuilder requestBuilder = RefreshRequest.newBuilder();
        log.info("refreshDirectory");
        LoginPreferences loginPreferences = LoginPreferences.getInstance();
        requestBuilder.setUserId(ByteString.copyFromUtf8(loginPreferences.getUserId()));
        requestBuilder.setPassword(ByteString.copyFromUtf8(loginPreferences.getPassword()));
        RefreshRequest request = requestBuilder.build();
        RefreshResponse response = new RefreshResponse();
        response.setRequestId(AppXSdkJni.getInstance().sendRequest(getServiceType(), 3, request.toByteArray())
                .getResult());
        postEvent(response);
        startSyncThread();
        // The id is stored after the SyncThread starts. processRefreshDirectoryMsg matches
        // incoming replies against this value.
        refreshRequestId = response.getRequestId();
        return response.getRequestId();
    }
    
    /**
     * Each call starts a separate SyncThread, whether or not an earlier one is still running.
     */
    public void startSyncThread() {
        (new SyncThread(this)).start();                 //Create thread to sync data
    }

    private void saveDepartSyncUpdated(int rank) {
        ConfigEntity entity = new ConfigEntity();
        entity.setServiceName("xdm");
        entity.setConfigName("departSyncUpdated");
        entity.setValue(String.valueOf(rank));
        DatabaseManager.getInstance().saveConfig(entity);  //save config data
    }

    public void setGroupSyncReady(boolean ready) {
        ConfigEntity entity = new ConfigEntity();
        entity.setServiceName("xdm");
        entity.setConfigName("groupSyncReady");
        entity.setValue(String.valueOf(ready));
        DatabaseManager.getInstance().saveConfig(entity);
    }
    
    private void saveCompanyName(String companyName) {
        ConfigEntity configEntity = new ConfigEntity();
        configEntity.setServiceName("xdm");
        configEntity.setConfigName("companyName");
        configEntity.setValue(companyName);
        DatabaseManager.getInstance().saveConfig(configEntity);
    }
    
    /**
     * Does nothing once voipSyncReady is true. Otherwise it collects users without a voipId, in
     * getAllUsers order, as {"phone": formatted name} objects and hands the JSON text and count to
     * a VoipSyncThread. For example, with 250 such users only the first 100 are sent; the rest
     * wait for a later heartbeat or refresh reply.
     */
    public void syncVoipAccounts() {
        log.info("syncVoipAccount");
        if (!isVoipSyncReady()) {             //judge if voip contact is synchronized
            log.info("syncVoipAccount start");
            List allUsers = getAllUsers();    //getAllUsers from usersById Map
            JSONArray phones = new JSONArray();
            Iterator userIter = allUsers.iterator();
            do {
                if (!userIter.hasNext())
                    break;
                DepartEntity userInfo = (DepartEntity) userIter.next();
                // An empty voipId marks a user without a voip id. Once applyVoipAccounts fills
                // it, the user is not requested again.
                if (TextUtils.isEmpty(userInfo.getVoipId())) {
                    JSONObject jsonObj = new JSONObject();
                    try {
                        // The phone sent is built from getName, not getPhone. For contact-sync
                        // users that name is the SIP address set in applyContactSyncData.
                        jsonObj.put("phone", CryptoUtil.formatId(userInfo.getName()));
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                    phones.put(jsonObj);
                    // Caps one batch at 100 entries.
                    if (phones.length() >= 100)
                        break;
                }
            } while (true);
            // If every user already has a voipId, no thread is started.
            if (phones.length() > 0)              //get contacts unsynced and start thread to sync
                (new VoipSyncThread(this, phones.toString(), phones.length())).start();
        }
    }
    
    /**
     * Only the keys of the map are used. Every stored group is set attached or detached and then
     * saved in one batch.
     */
    public void markGroupsUpdated(Map groupUpdateMap) {
        List groups = DatabaseManager.getInstance().getGroups();
        for (Iterator iterator = groups.iterator(); iterator.hasNext();) {
            GroupEntity groupEntity = (GroupEntity) iterator.next();
            // Checked groups are attached, the others detached; keys must equal group ids.
            groupEntity.setAttached(groupUpdateMap.containsKey(groupEntity.getGroupId()));
        }

        DatabaseManager.getInstance().saveGroups(groups);
    }

    public void setGroupState(String groupId, boolean state) {
        GroupEntity groupEntity = DatabaseManager.getInstance().getGroup(groupId);
        // An unknown group id is ignored.
        if (groupEntity != null) {
            groupEntity.setAttached(state);
            DatabaseManager.getInstance().saveGroup(groupEntity);
        }
    }
	
    /**
     * isVoipSyncReady reads this flag, and processGrpInfoMsg writes false for each member it
     * processes.
     */
    public void setVoipSyncReady(boolean ready) {
        ConfigEntity config = new ConfigEntity();
        config.setServiceName("xdm");
        config.setConfigName("voipSyncReady");
        config.setValue(String.valueOf(ready));
        DatabaseManager.getInstance().saveConfig(config);
    }
    
}
