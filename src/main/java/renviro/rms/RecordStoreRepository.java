/*
 * Stores a cart's sale items in an RMS record store whose name is fixed at construction. loadAll
 * opens the store, creating it when absent, decodes each record with RecordCodec and adds it to a
 * fresh Cart. save deletes the whole store, recreates it and appends one encoded record per item.
 * Both methods share the store field, which their finally blocks close once more through
 * closeAfterFailure. RMS exceptions are turned into CartException with a message per failure kind.
 */
package renviro.rms;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

import renviro.model.Cart;
import renviro.model.CartException;
import renviro.model.SaleItem;
import renviro.util.RecordCodec;

/**
 * Persists the shopping cart using RMS record stores.
 */
public final class RecordStoreRepository {
    private String storeName;
    /**
     * Last store opened by either method, kept as a field so closeAfterFailure can reach it.
     */
    private RecordStore store;

    /*
     * Constructors
     */
    public RecordStoreRepository(String storeName) {
        this.storeName = storeName;
    }

    public final Cart loadAll() throws CartException {
    	Cart cart = new Cart();
    	
        try {
            // Passing true creates a missing store, so a first load returns an empty cart.
            store = 
                RecordStore.openRecordStore(this.storeName, true);
            // With no filter, no comparator and no live updates, every record is read once in an
            // order RMS chooses, so items need not come back in the order they were saved.
            RecordEnumeration enumeration = 
                    store.enumerateRecords(null, null, false);
            byte[] record;
            
            while(enumeration.hasNextElement()) {
                record = enumeration.nextRecord();
                cart.addItem(RecordCodec.decode(record) );
            }
            
            store.closeRecordStore();
            return cart;
        } catch (RecordStoreFullException e) {
            throw new CartException("Espaco insuficiente para persistir dados");
        } catch (RecordStoreNotFoundException e) {
            throw new CartException("Os dados nao foram encontrados");
        } catch (RecordStoreNotOpenException e) {
            throw new CartException("Nao foi possivel abrir os registros");
		} catch (InvalidRecordIDException e) {
			throw new CartException("Registros com ID invalido");
		} catch (RecordStoreException e) {
			throw new CartException("Nao foi possivel trabalhar com os dados");
		} finally {
			closeAfterFailure();
		}
    }

    /**
     * Replaces the stored records with the items of the given cart.
     */
    public final void save(Cart cart) throws CartException {
        SaleItem[] items;
        
        try {
        	// Deleting before reopening drops every old record, so the saved cart replaces the
        	// stored one instead of adding to it.
        	RecordStore.deleteRecordStore(this.storeName); 
            store = 
                RecordStore.openRecordStore(this.storeName, true);
            
            // A null item array leaves the recreated store empty.
            if((items = cart.getItems()) != null){
                byte[] record;
                for (int i = 0; i < items.length; i++) {
                    record = RecordCodec.encode(items[i]);
                    store.addRecord(record, 0, record.length);
                }
            }
            store.closeRecordStore();
        } catch (RecordStoreNotFoundException e) {
            throw new CartException("Os dados n\ufffdo foram encontrados");
        } catch (RecordStoreFullException e) {
            throw new CartException("Espa\ufffdo insuficiente para persistir dados");
        } catch (RecordStoreNotOpenException e) {
            throw new CartException("N\ufffdo foi poss\ufffdvel abrir os registros");
        } catch (RecordStoreException e) {
			e.printStackTrace();
			throw new CartException("N\ufffdo foi poss\ufffdvel trabalhar com os dados");
		} finally {
			closeAfterFailure();
		}
    }

    /**
     * A failure between open and close leaves the store open, and the next save cannot delete an
     * open store, so it is closed here. After a normal close this throws, which is ignored.
     */
    private void closeAfterFailure() {
        try {
            if (store != null)
                store.closeRecordStore();
        } catch (RecordStoreException e) {
            // ja estava fechado
        }
    }
}
